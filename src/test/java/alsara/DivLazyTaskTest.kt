/*
 * Drives DivLazyTask through its type number and checks, for types 0 to 6 and 8 to 11, what each
 * does with its two arguments. It also covers a task built from a handler, an entry and a boolean.
 * The second test checks the name map that type 11 builds from alternative-name annotations,
 * including enum lowercasing and a name clash.
 */
package alsara

import android.database.sqlite.SQLiteDatabase
import android.view.View
import app.delegate.DelegateHolder
import delegation.Evaluator
import descriptors.EnumDescriptor
import descriptors.GeneratedDescriptor
import descriptors.WrappingSerializer
import divmodel.BooleanConditionHolder
import elements.ElementList
import elements.MarkedElement
import entries.Entry
import entries.EntryHandler
import errors.ErrorTransformer
import json.AlternativeNames
import json.JsonCodec
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import parsing.ParsingState
import parsing.Token
import payloads.CallbackPayload
import reflection.ClassReference
import serializerfactories.SerializerFactoryHolder
import serializers.EnumValuesSerializer
import serializers.ValueSerializer
import storage.CursorState
import storage.JsonStorage
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DivLazyTaskTest {
    private enum class Size { SMALL, LARGE }

    /**
     * Builds and runs a task in one call, so each case can assert on what invoke returns.
     */
    private fun task(type: Int, lambda: Any?, parameter: Any?) = DivLazyTask(type, lambda, parameter).invoke()

    @Test
    fun tasksZeroToTen() {
        val payload = CallbackPayload("p")
        var got: CallbackPayload? = null
        task(0, CallbackHolder { got = it }, payload)
        assertSame(payload, got)

        val context = RuntimeEnvironment.getApplication()
        assertEquals(File(context.filesDir, "divkit_optimized_viewpool_profile_main.json"), task(1, context, "main"))

        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE raw_json (raw_json_id TEXT, raw_json_data BLOB)")
        db.execSQL("INSERT INTO raw_json VALUES ('a', ?)", arrayOf("{\"k\":1}".toByteArray()))
        // The cursor is moved to the first row before type 2 parses that row's blob as JSON. Once
        // the state is closed, the same call is expected to throw IllegalStateException.
        val state = CursorState(db.rawQuery("SELECT * FROM raw_json", null)).apply { cursor.moveToFirst() }
        assertEquals(1, (task(2, state, JsonStorage()) as JSONObject).getInt("k"))
        state.close()
        assertTrue(runCatching { task(2, state, JsonStorage()) }.exceptionOrNull() is IllegalStateException)

        val index = Ref.IntRef()
        val elements = ElementList(listOf("x", MarkedElement("m"), "y"))
        // Scanning from the IntRef's index, the task returns "m" and leaves the index at 1.
        // Started at 2, past the marked element, it yields null.
        assertEquals("m", task(3, index, elements))
        assertEquals(1, index.element)
        index.element = 2
        assertNull(task(3, index, elements))

        // With no provider the result has kind 2. With a provider that builds kind 1, the result
        // has kind 15.
        assertEquals(2, (task(4, null, DelegateHolder(null)) as ErrorTransformer).kind)
        assertEquals(15, (task(4, providers.InstanceProvider { ErrorTransformer(1) }, DelegateHolder(null)) as ErrorTransformer).kind)

        var clicked: View? = null
        val view = View(context)
        task(5, View.OnClickListener { clicked = it }, view)
        assertSame(view, clicked)

        // Type 6 evaluates the condition against the resolver: a true resolver gives true, and a
        // condition that returns null gives null.
        assertEquals(true, task(6, BooleanConditionHolder { it.resolve("flag") }, resolution.ExpressionResolver { true }))
        assertNull(task(6, BooleanConditionHolder { null }, resolution.ExpressionResolver { it }))

        val entries = mutableListOf<Entry>()
        DivLazyTask(EntryHandler { entries.add(it) }, Entry("k", 1), true).invoke()
        assertEquals(listOf(Entry("k", 1)), entries)

        val serializer = object : ValueSerializer<String> {}
        val wrapped = task(8, SerializerFactoryHolder { serializer }, ClassReference(String::class.java)) as WrappingSerializer
        assertSame(serializer, wrapped.serializer)

        // Type 9 names each enum constant in declaration order. If the serializer already holds a
        // descriptor, that same object is returned.
        val enumDescriptor = task(9, EnumValuesSerializer(Size.values()), "Size") as EnumDescriptor
        assertEquals(listOf("SMALL", "LARGE"), List(2) { enumDescriptor.elementName(it) })
        val cached = EnumDescriptor("cached", 0)
        assertSame(cached, task(9, EnumValuesSerializer(Size.values(), cached), "Size"))

        val parsing = ParsingState(listOf(Token("a", 0), Token("b", 4)))
        // The evaluator receives the first token, "a". Moving the index to 1 inside it leaves
        // position at the next token's offset, 4.
        assertEquals("a", task(10, Evaluator { parsing.index = 1; it.text }, parsing))
        assertEquals(4, parsing.position)
    }

    @Test
    fun nameMapWithAlternativeNamesAndIgnoredEnumCase() {
        val descriptor = GeneratedDescriptor("Item", 3).apply {
            addElement("id", false)
            addElement("title", false)
            pushAnnotation(AlternativeNames("name", "label"))
            addElement("count", false)
            pushAnnotation(AlternativeNames("n"))
            pushAnnotation(AlternativeNames("total"))
        }
        // Only title's two alternative names appear, both mapped to index 1.
        assertEquals(mapOf("name" to 1, "label" to 1), task(11, descriptor, JsonCodec(JsonCodec.Configuration(ignoreEnumCase = true))))
        assertSame(emptyMap<String, Int>(), task(11, GeneratedDescriptor("Empty", 0), JsonCodec()))

        val enum = EnumDescriptor("Size", 2).apply {
            addElement("SMALL", false)
            pushAnnotation(AlternativeNames("Tiny"))
            addElement("LARGE", false)
        }
        // With ignoreEnumCase, both alternative and element names are lowercased ("Tiny" becomes
        // "tiny"). Without it, only the alternative name "Tiny" is kept.
        assertEquals(mapOf("tiny" to 0, "small" to 0, "large" to 1), task(11, enum, JsonCodec(JsonCodec.Configuration(ignoreEnumCase = true))))
        assertEquals(mapOf("Tiny" to 0), task(11, enum, JsonCodec()))

        val clash = GeneratedDescriptor("Clash", 2).apply {
            addElement("a", false); pushAnnotation(AlternativeNames("x"))
            addElement("b", false); pushAnnotation(AlternativeNames("x"))
        }
        // Two elements claiming the same alternative name make the task throw
        // IllegalStateException.
        assertTrue(runCatching { task(11, clash, JsonCodec()) }.exceptionOrNull() is IllegalStateException)
    }
}
