/*
 * Gathers shared helpers: an abstract FileSource base whose existingFiles filters the subclass's
 * paths() down to readable files, plus static helpers for HTTP caching (URL keys, Vary parsing,
 * strict integer lines), Room queries and trigger cleanup, nested JSON lookups with formatted
 * errors, radial gradient geometry, and turning content URIs into file paths. The abstract offset,
 * margin and edge members are hooks that subclasses fill in; none of them share state with the
 * companion helpers. The JSON helpers form a chain: getDictValue and throwTypeError report through
 * throwDictError, which never returns. getFilePathFromUri hands most provider cases to
 * getDataColumn, and both return the same literal string when no path can be read.
 */
package app.util

import android.content.ContentUris
import android.content.Context
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.RadialGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import com.google.android.material.R

import collect.CompactSet
import di.AppComponentImpl
import di.FragmentComponentImpl
import entry.EntryLookup
import evaluable.ValueType
import factory.ComponentBuilder
import flags.FlagEntryPoint
import gradient.FixedCenter
import gradient.FixedRadius
import gradient.RadiusKind
import gradient.RelativeCenter
import gradient.RelativeRadius
import keys.KeySet
import layout.WeightLayoutParams
import state.StateOwner
import storage.FileSource
import viewmodel.FragmentEntryPoint
import viewmodel.ViewModelFactory

import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.util.TreeSet

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

import okhttp3.Headers
import okhttp3.HttpUrl
import okio.BufferedSource
import okio.ByteString.Companion.encodeUtf8

import org.json.JSONArray
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

abstract class AppUtils : FileSource {

    /**
     * Walks paths() in order and keeps only entries that exist and can be read right now, so the
     * list is rebuilt on every call; an empty paths() array gives an empty list.
     */
    override fun existingFiles(): ArrayList<File> {
        val list = ArrayList<File>()
        for (path in paths()) {
            val file = File(path)
            try {
                if (file.exists() && file.canRead()) {
                    list.add(file)
                }
            } catch (e: SecurityException) {
                // paths that may not be inspected are skipped
            }
        }
        return list
    }

    abstract fun isCloseToEdge(view: View): Boolean

    abstract fun isSignificant(dx: Float, dy: Float): Boolean

    abstract fun shouldHide(view: View, velocity: Float): Boolean

    abstract fun setMargin(params: ViewGroup.MarginLayoutParams, margin: Int)

    abstract fun updateMargins(params: ViewGroup.MarginLayoutParams, left: Int, right: Int)

    abstract fun marginOf(params: ViewGroup.MarginLayoutParams): Int

    abstract fun slideOffset(position: Int): Float

    abstract fun adjacentMarginOf(params: ViewGroup.MarginLayoutParams): Int

    abstract fun sheetEdge(): Int

    abstract fun hiddenOffset(): Int

    abstract fun expandedOffset(): Int

    abstract fun minPosition(): Int

    abstract fun outerEdge(view: View): Int

    abstract fun parentEdge(parent: CoordinatorLayout): Int

    /**
     * Supplies the raw candidates for existingFiles; each string is wrapped in a File and checked
     * on every call rather than cached.
     */
    abstract fun paths(): Array<String>

    abstract fun maxPosition(): Int

    abstract fun isOutward(velocity: Float): Boolean

    companion object {
        @JvmStatic
        public fun hashUrl(url: HttpUrl): String {
            // The full URL string, query included, is MD5-hashed and hex-encoded, giving a fixed
            // 32-character lowercase key; URLs that differ only in a query parameter get different
            // keys.
            return url.toString().encodeUtf8().md5().hex()
        }

        @JvmStatic
        public fun isUnsafeMethod(method: String): Boolean {
            // Returns false only for exactly "GET" or "HEAD"; the comparison is case-sensitive, so
            // "get" counts as unsafe.
            return (!method.equals("GET") && !method.equals("HEAD"))
        }

        @JvmStatic
        public fun queryFullCursor(db: RoomDatabase, sql: SupportSQLiteQuery, shouldApplyBigResultWorkaround: Boolean): Cursor {
            val query = db.query(sql, null)
            // The copy happens only when the caller asks for it and the cursor is windowed; every
            // other cursor is returned untouched and still owned by the caller.
            if (!shouldApplyBigResultWorkaround || query !is AbstractWindowedCursor) {
                return query
            }
            val count = query.count
            // A cursor with no window yet is treated as if its whole result fits, so it is
            // returned as is.
            val rowsInWindow = if (query.hasWindow()) query.window.numRows else count
            // Example: count 5000 with 3000 rows in the window goes on to copying; 5000 of 5000
            // returns the original cursor.
            if (rowsInWindow >= count) {
                return query
            }
            // the window holds only part of the result, so copy every row into memory
            return query.use {
                val matrixCursor = MatrixCursor(query.columnNames, query.count)
                while (query.moveToNext()) {
                    val objArr = arrayOfNulls<Any>(query.columnCount)
                    val columnCount = query.columnCount
                    for (i in 0 until columnCount) {
                        // The codes 0 to 4 are Cursor.FIELD_TYPE_NULL, INTEGER, FLOAT, STRING and
                        // BLOB, each read with the matching getter so stored types are kept.
                        when (query.getType(i)) {
                            0 -> objArr[i] = null
                            1 -> objArr[i] = query.getLong(i)
                            2 -> objArr[i] = query.getDouble(i)
                            3 -> objArr[i] = query.getString(i)
                            4 -> objArr[i] = query.getBlob(i)
                            else -> {
                                throw IllegalStateException()
                            }
                        }
                    }
                    matrixCursor.addRow(objArr)
                }
                matrixCursor
            }
        }

        @JvmStatic
        public fun readInt(source: BufferedSource): Int {
            try {
                // The line must be a bare non-negative decimal followed directly by a newline.
                // "42\n" gives 42; "42x\n" leaves s = "x" and fails with "42x"; "-1" and values
                // above Int.MAX_VALUE also fail. A missing newline ends in an EOFException from
                // readUtf8LineStrict.
                val d = source.readDecimalLong()
                val s = source.readUtf8LineStrict(Long.MAX_VALUE)
                if (d < 0 || d > Integer.MAX_VALUE || s.length > 0) {
                    throw IOException("expected an int but was \"$d$s\"")
                }
                return d.toInt()
            } catch (e: NumberFormatException) {
                // Malformed digits are rethrown as IOException, so callers only have to handle one
                // exception type.
                throw IOException(e.message)
            }
        }

        @JvmStatic
        public fun setViewTag(view: View, owner: StateOwner) {
            // Replaces any object already stored under the library's internal children-alpha tag
            // id on this view.
            view.setTag(R.id.mtrl_internal_children_alpha_tag, owner)
        }

        @OptIn(InternalCoroutinesApi::class)
        @JvmStatic
        public fun <R, T> runSuspended(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
            try {
                // The coroutine is built without a dispatcher, then intercepted so it starts on
                // the dispatcher from the completion's context. The first resume passes Unit and a
                // null cancellation callback.
                block.createCoroutineUnintercepted(receiver, completion).intercepted()
                    .resumeCancellableWith(Result.success(Unit), null)
            } catch (e: Throwable) {
                // If starting throws, completion receives the failure and the exception is still
                // rethrown, so both the continuation and the caller see it.
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }

        @JvmStatic
        public fun throwDictError(funcSig: String, detailMessage: String, parts: List<Any?>): Nothing {
            // The first entry (the dict) is dropped and every key is quoted, e.g. funcSig
            // "getDictString" with [dict, "a", "b"] gives "getDictString(<dict>, 'a', 'b')"; parts
            // must hold at least one element for subList(1, size) to work.
            val propertyPath = parts
                .subList(1, parts.size)
                .joinToString(prefix = "$funcSig(<dict>, ", postfix = ")") { key -> "'$key'" }

            // The call is declared Nothing, so control never comes back here.
            Radius.failEvaluation(propertyPath, detailMessage, null)
        }

        @JvmStatic
        public fun parseVaryHeaders(headers: Headers): Set<String> {
            // The set is created only once a Vary header is seen. Until then the result is the
            // shared empty set, so headers with no Vary allocate nothing.
            var result: TreeSet<String>? = null
            for (i in 0 until headers.size) {
                if ("Vary".equals(headers.name(i), ignoreCase = true)) {
                    val value = headers.value(i)
                    if (result == null) {
                        // Case-insensitive ordering merges names that differ only by case: "Vary:
                        // Accept-Encoding, User-Agent" plus "vary: accept-encoding" yields
                        // {Accept-Encoding, User-Agent}.
                        result = TreeSet(String.CASE_INSENSITIVE_ORDER)
                    }
                    for (varyField in value.split(',')) {
                        result.add(varyField.trim())
                    }
                }
            }
            return result ?: emptySet()
        }

        @JvmStatic
        public fun distance(x0: Float, y0: Float, x1: Float, y1: Float): Float {
            // Plain Euclidean distance, e.g. (0, 0) to (3, 4) gives 5.
            return sqrt((x0 - x1).pow(2) + (y0 - y1).pow(2))
        }

        @JvmStatic
        public fun getDictValue(funcSig: String, parts: List<Any?>): Any {
            // parts[0] must be a JSONObject or null. Every middle entry is a key to a nested dict,
            // and the last entry is the key whose value is returned.
            var value = parts.first() as JSONObject?

            // Walk the nested dicts up to the second to last element; a missing level fails on the next step.
            for (i in 1 until parts.size - 1) {
                val property = parts[i] as String
                runCatching {
                    // opt returns null for a missing key, and as? turns a non-dict value into
                    // null. For [d, "a", "b", "c"] where d lacks "a", the error is raised while
                    // reading "b", and that is the property named in the message.
                    value = value!!.opt(property) as? JSONObject
                }.onFailure {
                    throwDictError(
                        funcSig,
                        "Missing property \"$property\" in the dict.",
                        parts
                    )
                }
            }

            val property = parts.last() as String
            // get throws for a missing key and value!! throws when the previous level was null;
            // both cases end in the same "Missing property" error naming the last key.
            return runCatching { value!!.get(property) }.getOrElse {
                throwDictError(
                    funcSig,
                    "Missing property \"$property\" in the dict.",
                    parts
                )
            }
        }

        @JvmStatic
        public fun copyLayoutParams(dst: ViewGroup.LayoutParams, src: ViewGroup.LayoutParams?) {
            if (src == null) {
                return
            }
            dst.width = src.width
            dst.height = src.height
            if (dst is ViewGroup.MarginLayoutParams && src is ViewGroup.MarginLayoutParams) {
                dst.leftMargin = src.leftMargin
                dst.topMargin = src.topMargin
                dst.rightMargin = src.rightMargin
                dst.bottomMargin = src.bottomMargin
                // Start and end margins are copied only when the source set them; otherwise the
                // destination keeps its own relative margins.
                if (src.isMarginRelative) {
                    dst.marginStart = src.marginStart
                    dst.marginEnd = src.marginEnd
                }
            }
            if (dst is WeightLayoutParams && src is WeightLayoutParams) {
                dst.verticalWeight = src.verticalWeight
                dst.horizontalWeight = src.horizontalWeight
            }
        }

        @JvmStatic
        public fun throwTypeError(functionSig: String, parts: List<Any?>, expectedType: ValueType, value: Any): Nothing {
            // Int, Double and BigDecimal report as "Number". Any other class, e.g. String, reports
            // its simple class name.
            val typeName = when (value) {
                is Int, is Double, is BigDecimal -> "Number"
                is JSONObject -> "Dict"
                is JSONArray -> "Array"
                else -> value.javaClass.simpleName
            }

            throwDictError(
                functionSig,
                "Incorrect value type: expected ${expectedType.typeName}, got $typeName.",
                parts,
            )
        }

        @JvmStatic
        @Throws(XmlPullParserException::class)
        public fun checkTypeMatch(typedValue: TypedValue, previousType: ArgType?, type: ArgType, seenType: String, typeOfAnchor: String): ArgType {
            // The first call passes a null previousType and gets type back. Later calls must pass
            // the very same instance (reference equality), or parsing fails with the TypedValue's
            // raw data in the message.
            previousType?.let {
                if (it !== type) {
                    throw XmlPullParserException(
                        "Type is $seenType but found $typeOfAnchor: ${typedValue.data}")
                }
            }
            return previousType ?: type
        }

        @JvmStatic
        public fun checkArgument(expression: Boolean, message: String, vararg args: Any?) {
            // The message is formatted only when the check fails, and the failure is an
            // IllegalStateException from check.
            check(expression) { String.format(message, *args) }
        }

        @JvmStatic
        public fun createRadialGradient(
            radius: Radius,
            x: Center,
            y: Center,
            gradientColors: IntArray,
            w: Int,
            h: Int
        ): RadialGradient {
            // A relative center is a fraction of the size, e.g. 0.5 with w = 200 gives cx = 100. A
            // fixed center is used as is.
            val cx = when (x) {
                is RelativeCenter -> x.value * w
                is FixedCenter -> x.value
                else -> throw NoWhenBranchMatchedException()
            }
            val cy = when (y) {
                is RelativeCenter -> y.value * h
                is FixedCenter -> y.value
                else -> throw NoWhenBranchMatchedException()
            }

            val width = w.toFloat()
            val height = h.toFloat()
            // distances from the center to the four corners and to the four sides
            val fromCorners by lazy {
                arrayOf(
                    distance(cx, cy, 0f, 0f),
                    distance(cx, cy, width, 0f),
                    distance(cx, cy, width, height),
                    distance(cx, cy, 0f, height)
                )
            }
            val fromSides by lazy {
                // Example: center (50, 30) in a 200 x 100 box gives sides 50, 150, 30, 70 (nearest
                // 30, farthest 150) and corners about 58.3, 153.0, 165.5, 86.0 (farthest 165.5).
                arrayOf(abs(cx), abs(cx - width), abs(cy), abs(cy - height))
            }
            val actualRadius = when (radius) {
                is FixedRadius -> radius.value
                is RelativeRadius -> when (radius.kind) {
                    // Each array always has four elements, so maxOrNull and minOrNull never return
                    // null here.
                    RadiusKind.FARTHEST_CORNER -> fromCorners.maxOrNull()!!
                    RadiusKind.NEAREST_CORNER -> fromCorners.minOrNull()!!
                    RadiusKind.FARTHEST_SIDE -> fromSides.maxOrNull()!!
                    RadiusKind.NEAREST_SIDE -> fromSides.minOrNull()!!
                    else -> throw NoWhenBranchMatchedException()
                }

                else -> throw NoWhenBranchMatchedException()
            }
            return RadialGradient(
                cx,
                cy,
                if (actualRadius > 0f) actualRadius else 0.01f,
                gradientColors,
                null,
                Shader.TileMode.CLAMP
            )
        }

        @JvmStatic
        public fun SupportSQLiteDatabase.dropFtsTriggers() {
            // All trigger names are read and the cursor is closed before any DROP runs, so the
            // schema is never changed while sqlite_master is still being iterated.
            val triggerNames = buildList {
                query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                    while (cursor.moveToNext()) {
                        add(cursor.getString(0))
                    }
                }
            }
            triggerNames.forEach { triggerName ->
                if (triggerName.startsWith("room_fts_content_sync_")) {
                    // IF EXISTS makes a repeated call a no-op for triggers that are already gone.
                    execSQL("DROP TRIGGER IF EXISTS $triggerName")
                }
            }
        }

        @JvmStatic
        public fun getJsonValue(saved: List<Any?>, fallback: Any?, dictAtStart: Boolean): Any? {
            // dictAtStart chooses whether the dict sits at index 0 or 1. For [x, dict, "a", "b"]
            // with false, the result is dict.a.b.
            val start = if (dictAtStart) 0 else 1
            var currentValue = saved[start] as? JSONObject ?: return fallback

            for (i in start + 1 until saved.size - 1) {
                val nextProperty = saved[i] as String
                // A missing or non-dict middle level returns fallback, but a missing final key
                // returns null from opt rather than fallback.
                currentValue = currentValue.optJSONObject(nextProperty) ?: return fallback
            }

            return currentValue.opt(saved.last() as String)
        }


        @JvmStatic
        public fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String {
            var cursor: Cursor? = null
            val column = "_data"
            val projection = arrayOf(column)
            try {

                // Only the _data column is requested, and only the first row is read.
                cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val column_index = cursor.getColumnIndexOrThrow(column)
                    return cursor.getString(column_index)
                }
            } catch (ex: Exception) {
                // Any failure, including a null uri meeting uri!!, is printed and falls through to
                // the literal return below.
                ex.printStackTrace()
            } finally {
                cursor?.close()
            }

            return "Select Video Only"
        }


        @JvmStatic
        public fun provideFragmentModel(fragment: Fragment, delegateFactory: ViewModelProvider.Factory): ViewModelFactory {
            // Both casts throw ClassCastException if the fragment's component or the holder's
            // fields are of other types.
            val graph = (EntryLookup.lookup(FragmentEntryPoint::class.java, fragment) as FragmentComponentImpl)
                .activityComponent.factoryHolder()
            return ViewModelFactory(
                graph.keys as KeySet,
                delegateFactory,
                graph.componentBuilder as ComponentBuilder,
            )
        }

        @JvmStatic
        public fun getFilePathFromUri(context: Context, uri: Uri): String? {
            try {
                if (DocumentsContract.isDocumentUri(context, uri)) {
                    // ExternalStorageProvider
                    if ("com.android.externalstorage.documents" == uri.authority) {
                        val docId = DocumentsContract.getDocumentId(uri)
                        // A document id such as "primary:Movies/a.mp4" splits into type "primary"
                        // and a path relative to external storage. Other volume types fall through
                        // to the final return.
                        val split = docId.split(":").toTypedArray()
                        val type = split[0]

                        if ("primary".equals(type, ignoreCase = true)) {
                            return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                        }

                    } else if ("com.android.providers.downloads.documents" == uri.authority) {
                        val id = DocumentsContract.getDocumentId(uri)
                        // The document id is parsed as a Long, so a non-numeric id throws, is
                        // caught below, and yields the literal string.
                        val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id)
                        )

                        return getDataColumn(context, contentUri, null, null)
                    } else if ("com.android.providers.media.documents" == uri.authority) {
                        val docId = DocumentsContract.getDocumentId(uri)
                        val split = docId.split(":").toTypedArray()
                        val type = split[0]

                        // Types other than image, video and audio leave contentUri null, and
                        // getDataColumn then returns its literal string.
                        var contentUri: Uri? = null
                        if ("image" == type) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        } else if ("video" == type) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        } else if ("audio" == type) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        }

                        val selection = "_id=?"
                        val selectionArgs = arrayOf(split[1])

                        return getDataColumn(context, contentUri, selection, selectionArgs)
                    }
                } else if ("content".equals(uri.scheme, ignoreCase = true)) {

                    // For this authority the last path segment is returned as the result, with no
                    // query.
                    return if ("com.google.android.apps.photos.content" == uri.authority) uri.lastPathSegment
                    else getDataColumn(context, uri, null, null)
                } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                    // file URIs already carry the path; any other scheme ends at the final return.
                    return uri.path
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return "Select Video Only"
        }

        @JvmStatic
        public fun readFlag(context: Context): Boolean {
            // fails fast when the entry point is missing
            (Center.entryPointOf(context, FlagEntryPoint::class.java) as AppComponentImpl).javaClass
            // When the set is empty the flag is true; otherwise its first element is cast to
            // Boolean and returned.
            val flags = CompactSet.EMPTY
            if (flags.isEmpty()) {
                return true
            }
            return flags.iterator().next() as Boolean
        }
    }
}
