/*
 * Exercises the file screens reached from home: media-store document lists, the storage-wide list
 * and its search, recent files with share and delete, the binary viewer's code types, PDF export,
 * camera capture, import, saved images and the options dialog. FakeMediaStore, registered under
 * the media authority, answers queries with the stored paths whose MIME type equals the first
 * selection argument. openHome runs before each test and reaches home by picking the first
 * language. Work that finishes later is waited for with await, which advances the main looper's
 * clock 50 ms per round so delayed posts run too, while idle() runs only tasks due now.
 */
package com.bin.fileopener.binviewer.stack.ui.fragments

import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.capture.createThumbnail
import app.util.navControllerOf
import com.bin.fileopener.binviewer.stack.AppStart
import com.bin.fileopener.binviewer.stack.R
import listeners.FragmentResultCallback
import callbacks.PickFileCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import org.robolectric.annotation.GraphicsMode
import kotlin.jvm.internal.Ref

/** The device's media store: rows of a file path and its MIME type. */
class FakeMediaStore : ContentProvider() {
    /**
     * Pairs of file path and MIME type, filled by a test after the provider is set up.
     */
    val rows = mutableListOf<Pair<String, String>>()
    override fun onCreate() = true
    /**
     * Uri, projection, selection and order are ignored; only args[0] is matched against the MIME
     * type. With args of application/pdf, only /docs/c.pdf comes back, as a row holding the DATA
     * column.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Files.FileColumns.DATA)).apply {
            rows.filter { it.second == args!![0] }.forEach { addRow(arrayOf(it.first)) }
        }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FileScreensTest {
    /**
     * Set by openHome before each test.
     */
    private lateinit var activity: AppCompatActivity
    /**
     * A getter, so each read fetches the running application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits for work on other threads and for delays on the main thread to come back to the screen. */
    private fun await(done: () -> Boolean) {
        repeat(300) {
            // idleFor moves the looper clock on 50 ms, running posts delayed up to then; 300
            // rounds cover 15 seconds of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Before
    fun openHome() {
        activity = AppStart.launch() as AppCompatActivity
        activity.findViewById<RecyclerView>(R.id.languageList)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
    }

    private fun screen(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.first()

    private fun home() = screen() as HomeFragment

    private fun destination() = navControllerOf(activity).currentDestination!!.id

    private fun rows(): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.fileList)!!
        // Every row must be a bound TextView; its text is the listed file name.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.let { v -> (v as android.widget.TextView).text.toString() } }
    }

    private fun row(index: Int) = activity.findViewById<RecyclerView>(R.id.fileList)!!.findViewHolderForAdapterPosition(index)!!.itemView

    private fun click(id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        idle()
    }

    /**
     * Creates the folder if needed, writes the text (the file's name by default) and returns the
     * file.
     */
    private fun file(dir: File, name: String, text: String = name) = File(dir.apply { mkdirs() }, name).apply { writeText(text) }

    /** Opens a file as a picked document: it is copied into the app and opened in the viewer. */
    private fun openPicked(file: File) {
        // Waits until the opened path ends with the picked file's name.
        PickFileCallback(home(), 26).onActivityResult(Uri.fromFile(file))
        await { home().viewModel.openedPath.value!!.endsWith(file.name) }
    }

    @Test
    fun documentListsShowTheMediaStoreFilesOfAType() {
        // Extension mappings let the file names resolve to these MIME types.
        shadowOf(MimeTypeMap.getSingleton()).apply {
            addExtensionMimeTypeMapping("doc", "application/msword")
            addExtensionMimeTypeMapping("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
            addExtensionMimeTypeMapping("pdf", "application/pdf")
        }
        // Two Word files and one PDF; the Word list must show only the two Word files, so it asks
        // for both Word MIME types.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media").rows.addAll(listOf(
            "/docs/a.docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "/docs/b.doc" to "application/msword", "/docs/c.pdf" to "application/pdf"))
        home().navigateToPath(context.getString(R.string.word))
        await { rows().size == 2 }
        assertEquals(listOf("a.docx", "b.doc"), rows())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyView)!!.visibility)

        activity.onBackPressed()
        idle()
        val storage = Environment.getExternalStorageDirectory()
        // deep.txt sits in a subfolder, so the all-files list must look below the top folder.
        file(File(storage, "sub"), "deep.txt")
        file(storage, "top.txt")
        home().navigateToPath(context.getString(R.string.all))
        await { rows().size == 2 }
        assertEquals(setOf("deep.txt", "top.txt"), rows().toSet())

        activity.onBackPressed()
        idle()
        // The csv mapping is added before navigating; no provider row has that type, so the empty
        // view must show.
        home().navigateToPath(context.getString(R.string.csv).also { shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("csv", "text/csv") })
        await { activity.findViewById<View>(R.id.emptyView)!!.visibility == View.VISIBLE }
    }

    @Test
    fun searchFiltersByNameAndCloses() {
        val storage = Environment.getExternalStorageDirectory()
        listOf("Report.TXT", "notes.txt", "image.png").forEach { file(storage, it) }
        home().navigateToPath(context.getString(R.string.all))
        await { rows().size == 3 }
        click(R.id.toggleIcon)
        val search = activity.findViewById<android.widget.EditText>(R.id.searchInput)!!
        assertEquals(View.VISIBLE, search.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.titleText)!!.visibility)
        // TXT matches Report.TXT and notes.txt, so the name filter ignores case.
        search.setText("TXT")
        idle()
        assertEquals(setOf("Report.TXT", "notes.txt"), rows().toSet())
        // Toggling again clears the search, hides the field, shows the title and lists all three
        // files.
        click(R.id.toggleIcon)
        assertEquals("", search.text.toString())
        assertEquals(View.GONE, search.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.titleText)!!.visibility)
        assertEquals(3, rows().size)
        click(R.id.backButton)
        assertEquals(R.id.home, destination())
    }

    @Test
    fun openedFilesAreListedAmongRecentFiles() {
        val dir = context.getExternalFilesDir("docs")!!
        openPicked(file(dir, "first.txt"))
        openPicked(file(dir, "second.txt"))
        home().viewModel.setSelectedIndex(R.id.oneOf1RegsFragment)
        idle()
        // The two picked files are listed newest first.
        assertEquals(listOf("second.txt", "first.txt"), rows())
        (screen() as AllRecentFilesFragment).viewModel.settings.holder.recents.value = null
        assertEquals(View.VISIBLE, (screen() as AllRecentFilesFragment).binding.emptyView.visibility)
    }

    /** Chooses an item of a file row's menu, as its popup does. */
    private fun menu(kind: Int, target: Any, item: Int) {
        val menu = androidx.appcompat.view.menu.MenuBuilder(activity)
        activity.menuInflater.inflate(R.menu.file_menu, menu)
        // Runs the same click path a popup item takes; kind 21 is used with a recent record, 20
        // with a File from the file list.
        app.delegate.ViewUtils(ui.PopupHolder(actions.FileMenuListener(kind, target, screen())), kind)
            .onMenuItemClick(menu, menu.findItem(item))
        idle()
    }

    @Test
    fun recentFilesAreSharedAndDeletedAfterConfirmation() {
        val kept = file(context.getExternalFilesDir("docs")!!, "kept.txt")
        openPicked(kept)
        home().viewModel.setSelectedIndex(R.id.oneOf1RegsFragment)
        idle()
        val record = (screen() as AllRecentFilesFragment).adapter.items.first()
        // Sharing starts a chooser whose wrapped intent is text/plain with a stream URI from the
        // app's file provider.
        menu(21, record, R.id.share_file_recent)
        val chooser = shadowOf(activity).nextStartedActivity
        val share = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        assertEquals("com.bin.fileopener.binviewer.stack.provider",
            share.getParcelableExtra<Uri>(android.content.Intent.EXTRA_STREAM)!!.authority)

        menu(21, record, R.id.delete_file_recent)
        // nooLin cancels: the file and its row stay.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.nooLin)!!.performClick()
        idle()
        assertTrue(File(record.path).exists())
        assertEquals(listOf("kept.txt"), rows())
        menu(21, record, R.id.delete_file_recent)
        // yesLin confirms: the file is deleted and its row is gone.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yesLin)!!.performClick()
        idle()
        assertFalse(File(record.path).exists())
        assertEquals(emptyList<String>(), rows())
    }

    @Test
    fun aListedFileIsDeletedAfterConfirmation() {
        val doomed = file(Environment.getExternalStorageDirectory(), "doomed.txt")
        home().navigateToPath(context.getString(R.string.all))
        await { rows().size == 1 }
        // The same menu item on a listed File deletes it after confirmation.
        menu(20, doomed, R.id.delete_file_recent)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yesLin)!!.performClick()
        idle()
        assertFalse(doomed.exists())
        assertEquals(emptyList<String>(), rows())
    }

    @Test
    fun binaryViewerShowsBytesInTheChosenCodeType() {
        openPicked(file(context.getExternalFilesDir("docs")!!, "ab.bin", "AB"))
        click(R.id.item4)
        await { activity.findViewById<android.widget.TextView>(R.id.contentText)!!.text.isNotEmpty() }
        val content = activity.findViewById<android.widget.TextView>(R.id.contentText)!!
        // The bytes of AB are 0x41 and 0x42, shown as hex by default.
        assertEquals("41 42", content.text.toString())
        // Octal 101 is 64 + 1 = 65; decimal is padded to three digits, 065 066; binary uses eight
        // digits per byte.
        val expected = mapOf(R.id.typeBinary to "01000001 01000010", R.id.typeOctal to "101 102",
            R.id.typeDecimal to "065 066", R.id.typeHex to "41 42")
        for ((option, text) in expected) {
            click(R.id.codeTypeButton)
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<View>(option)!!.performClick()
            idle()
            // Choosing a code type must close the dialog and redraw the content.
            assertFalse(dialog.isShowing)
            assertEquals(text, content.text.toString())
        }
    }

    @Test
    fun pdfExportWritesTheOpenedFileOnlyWhenOneIsOpen() {
        // With no file opened, export sets resultView to false.
        click(R.id.item4)
        click(R.id.exportButton)
        await { screen().let { (it as BinViewerFragment).viewModel.resultView.value != null } }
        assertEquals(false, (screen() as BinViewerFragment).viewModel.resultView.value)

        activity.onBackPressed()
        idle()
        // Eighty copies of two lines give 160 lines of text.
        openPicked(file(context.getExternalFilesDir("docs")!!, "notes.txt", "line one\nline two\n".repeat(80)))
        click(R.id.item4)
        click(R.id.exportButton)
        val viewModel = (screen() as BinViewerFragment).viewModel
        await { viewModel.resultView.value == true }
        // The PDF is written under pdfSubDir, named after the opened file, and starts with the
        // %PDF header.
        val pdf = File(context.getExternalFilesDir(null), context.getString(R.string.pdfSubDir) + "/notes.pdf")
        assertTrue(pdf.readBytes().decodeToString().startsWith("%PDF"))
        assertEquals(context.getString(R.string.pdf_saved), activity.findViewById<android.widget.TextView>(R.id.pdfStatus)!!.text.toString())
        // Clearing itemList makes export fail again and leaves loadingView false.
        viewModel.itemList.value = null
        click(R.id.exportButton)
        await { viewModel.resultView.value == false }
        assertEquals(false, viewModel.loadingView.value)
    }

    @Test
    fun cameraPictureIsResizedSavedAndOpened() {
        val viewModel = home().viewModel
        val picture = viewModel.getImageFile()
        // A 1600 by 1200 picture is written where the camera would put it, then result code 1
        // reports success.
        picture.outputStream().use { Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        FragmentResultCallback<ActivityResult>(home(), 1).onActivityResult(ActivityResult(Activity.RESULT_OK, null))
        await { viewModel.openedPath.value == picture.path }
        // The picture is rewritten in place at width 800, half the original, then opened and put
        // first among recent paths.
        assertEquals(800, BitmapFactory.decodeFile(picture.path).width)
        assertEquals(picture.path, viewModel.itemList.value)
        assertEquals(picture.path, viewModel.repository.recentPaths().first())
    }

    @Test
    fun createThumbnailFitsTheBox() {
        val source = File(context.filesDir, "wide.png")
        source.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val thumb = File(context.filesDir, "thumb.jpg")
        val done = Ref.BooleanRef()
        // 400 by 300 into a 100 by 100 box scales by 0.25 on both sides, giving 100 by 75; done
        // becomes true.
        createThumbnail(source.path, 100, 100, thumb.path, 80, done)
        assertTrue(done.element)
        BitmapFactory.decodeFile(thumb.path).let { assertEquals(listOf(100, 75), listOf(it.width, it.height)) }
        // A missing source sets done to false.
        createThumbnail(File(context.filesDir, "missing.png").path, 100, 100, thumb.path, 80, done)
        assertFalse(done.element)
    }

    @Test
    fun importOpensAPickedUriAndIgnoresAnUnreadableOne() {
        val viewModel = home().viewModel
        openPicked(file(context.getExternalFilesDir("docs")!!, "picked.txt"))
        val opened = viewModel.openedPath.value
        assertTrue(File(opened!!).readText() == "picked.txt")
        // A URI to a file that does not exist; nothing can be awaited, so after a sleep and idle
        // the opened path and item list must be unchanged.
        PickFileCallback(home(), 26).onActivityResult(Uri.fromFile(File(context.filesDir, "gone.txt")))
        Thread.sleep(200)
        idle()
        assertEquals(opened, viewModel.openedPath.value)
        assertEquals(opened, viewModel.itemList.value)
    }

    @Test
    fun savedImagesAreListedNewestFirstAndDeleted() {
        val folder = File(context.getExternalFilesDir(null), context.getString(R.string.folder_name))
        // Modification times set the order: new.jpg must be listed before old.jpg.
        val old = file(folder, "old.jpg").apply { setLastModified(1_000_000) }
        file(folder, "new.jpg").setLastModified(2_000_000)
        click(R.id.item2)
        await { rows().size == 2 }
        assertEquals(listOf("new.jpg", "old.jpg"), rows())
        // A long click on row 1, old.jpg, deletes the file and its row.
        row(1).performLongClick()
        await { rows().size == 1 }
        assertFalse(old.exists())
        assertEquals(listOf("new.jpg"), rows())
    }

    @Test
    fun optionsDialogOptionsDoWhatTheyName() {
        val app = context
        // All-files access is allowed so item5 opens the options dialog rather than the settings
        // screen.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        ShadowEnvironment.addExternalDir("external")
        fun choose(option: Int) {
            click(R.id.item5)
            ShadowDialog.getLatestDialog().findViewById<View>(option)!!.performClick()
            idle()
        }
        // Each option paired with the destination it must open; back returns to home before the
        // next one.
        val expected = mapOf(R.id.options to R.id.help, R.id.recent to R.id.oneOf1RegsFragment,
            R.id.sdCard to R.id.custom_reader_navigation, R.id.download to R.id.custom_reader_navigation,
            R.id.favourites to R.id.browseFrag)
        for ((option, screen) in expected) {
            choose(option)
            assertEquals(screen, destination())
            activity.onBackPressed()
            idle()
        }
        choose(R.id.allCat)
        val types = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        // Position 3 of the file type list opens the file list titled with the pdf text.
        types.performItemClick(types.adapter.getView(3, null, types), 3, 3)
        idle()
        assertEquals(R.id.custom_reader_navigation, destination())
        assertEquals(context.getString(R.string.pdf), (screen() as FileListFragment).binding.titleText.text.toString())
        activity.onBackPressed()
        idle()

        choose(R.id.fileExplorer)
        assertEquals("*/*", shadowOf(activity).nextStartedActivity.type)
        choose(R.id.photo)
        assertEquals("image/*", shadowOf(activity).nextStartedActivity.type)
        choose(R.id.camera)
        assertEquals(listOf(android.Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        click(R.id.item5)
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's back button must dismiss it.
        dialog.findViewById<View>(R.id.backButton)!!.performClick()
        assertFalse(dialog.isShowing)
    }
}
