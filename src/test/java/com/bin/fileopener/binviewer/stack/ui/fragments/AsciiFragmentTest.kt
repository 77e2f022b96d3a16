/*
 * Drives the conversion screen reached from home's item1, converting input between code types
 * through its two spinners, input field and convert button, and checks the shown result, the
 * status line and the history kept in the view model. Conversions come back from other threads, so
 * convert() clears the status and detail texts first and then polls until either is filled.
 * openConverter runs before each test and opens a new screen. Positions 0 to 3 of the type lists
 * act as text, decimal, binary and hex, as the expected outputs show.
 */
package com.bin.fileopener.binviewer.stack.ui.fragments

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bin.fileopener.binviewer.stack.AppStart
import com.bin.fileopener.binviewer.stack.R
import model.FileRecord
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AsciiFragmentTest {
    /**
     * Set by openConverter before each test.
     */
    private lateinit var screen: AsciiFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits for work on other threads (conversions, the database) to come back to the screen. */
    private fun await(done: () -> Boolean) {
        // Up to 200 rounds of idling and a 10 ms sleep; checking after each idle sees a result as
        // soon as a worker thread posts it back.
        repeat(200) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Before
    fun openConverter() {
        val activity = AppStart.launch() as AppCompatActivity
        // Picks the first language, then taps item1 on home to reach the converter.
        activity.findViewById<RecyclerView>(R.id.languageList)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        activity.findViewById<View>(R.id.item1)!!.performClick()
        idle()
        screen = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.first() as AsciiFragment
    }

    /**
     * The view model's kept records, or an empty list while nothing is loaded.
     */
    private fun records(): List<FileRecord> = screen.viewModel.pagingSource.value.orEmpty()

    /** Converts input between the code types at those places of the type lists, as a user does. */
    private fun convert(from: Int, to: Int, input: String): String {
        val binding = screen.binding
        binding.fromType.setSelection(from)
        binding.toType.setSelection(to)
        // Idling here lets the spinners' selection handling run before the input is set.
        idle()
        binding.inputEdit.setText(input)
        // Both texts are cleared so the wait below cannot end at once on the previous conversion's
        // text.
        binding.statusText.text = ""
        binding.detailText.text = ""
        binding.convertButton.performClick()
        await { binding.statusText.text.isNotEmpty() || binding.detailText.text.isNotEmpty() }
        // A failed conversion fills only the status, so the result comes back as an empty string.
        return binding.detailText.text.toString()
    }

    private fun status() = screen.binding.statusText.text.toString()

    private fun lastMessage() = screen.viewModel.dbItems.value

    private fun text(id: Int) = screen.getString(id)

    @Test
    fun textToDecimalAndBack() {
        // H is 72 and i is 105, joined by one space.
        assertEquals("72 105", convert(0, 1, "Hi"))
        // The decimal encoder keeps the record before it posts its status.
        await { status().isNotEmpty() }
        assertEquals(text(R.string.operation_success), status())
        assertEquals("Hi", convert(1, 0, "72 105"))
    }

    @Test
    fun textToBinaryAndBack() {
        // A is 65, written as eight binary digits; trim drops any whitespace around the result.
        assertEquals("01000001", convert(0, 2, "A").trim())
        assertEquals("Hi", convert(2, 0, "01001000 01101001"))
    }

    @Test
    fun textToHexAndBack() {
        // Hex output has no separator: H is 48, i is 69.
        assertEquals("4869", convert(0, 3, "Hi"))
        // After a hex conversion dbItems holds the file_encrypted text.
        assertEquals(text(R.string.file_encrypted), lastMessage())
        assertEquals("Hi", convert(3, 0, "4869"))
        // The tab is kept as 09 between a (61) and b (62), and decodes back to a tab.
        assertEquals("610962", convert(0, 3, "a\tb"))
        assertEquals("a\tb", convert(3, 0, "610962"))
    }

    @Test
    fun badCodesShowImpossibleAndKeepNothing() {
        val kept = records()
        // 2x is not binary, zz is not hex and 7a is not decimal; each must give an empty result
        // and the operation_impossible status.
        for ((from, input) in listOf(2 to "2x", 3 to "zz", 1 to "7a")) {
            assertEquals("", convert(from, 0, input))
            assertEquals(text(R.string.operation_impossible), status())
        }
        // Nothing can be awaited here, so a short sleep and idle give any late save the chance to
        // show before the records are compared.
        Thread.sleep(100)
        idle()
        assertEquals(kept, records())
    }

    @Test
    fun conversionsAreKeptAndReopened() {
        val before = records().size
        convert(0, 1, "Hi")
        convert(0, 2, "A")
        // Two conversions must add exactly two records.
        await { records().size == before + 2 }
        // The newest record comes first, so the binary conversion is destructured before the
        // decimal one.
        val (binary, decimal) = records()
        // A record keeps the input as name, the output as content, the dec text as title and the
        // target type as subtitle.
        assertEquals(listOf("A", "01000001", text(R.string.dec), text(R.string.binary)),
            listOf(binary.name, binary.content, binary.title, binary.subtitle))
        assertEquals(listOf("Hi", "72 105", text(R.string.dec), text(R.string.decimal)),
            listOf(decimal.name, decimal.content, decimal.title, decimal.subtitle))

        // Tapping the older, decimal record puts its output and input back on screen, and
        // converting again still gives the same result.
        screen.binding.historyList.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("72 105", screen.binding.detailText.text.toString())
        assertEquals("Hi", screen.binding.inputEdit.text.toString())
        assertEquals("72 105", convert(0, 1, "Hi"))
    }
}
