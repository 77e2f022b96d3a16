package app.capture

import app.codec.BinaryDecoder
import app.codec.BinaryEncoder
import app.codec.DecimalDecoder
import app.codec.DecimalEncoder
import app.codec.DocumentLoadCoroutine
import app.codec.HexDecoder
import com.bin.fileopener.binviewer.stack.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The title and subtitle prefixes pick the converter: tab 1 paired with tab 2, 3 or 4, in either
 * order. Other pairings do nothing.
 */
suspend fun CaptureViewModel.prefsChange(pathO: String)
{
    // The cast throws unless the title holds a String.
    val query1 = titleText.value as String
    // only read when the first tab text matches
    val query2 = subtitleText.value as String?
    if(query1.startsWith(repository.getString(R.string.tab_text_1)) &&
        query2!!.startsWith(repository.getString(R.string.tab_text_2)))
    {
        // Each converter runs inside withContext on IO, so this suspends until it finishes without
        // blocking the caller's thread.
        withContext(Dispatchers.IO) {
            DecimalEncoder(pathO, converter).encode()
        }
    }
    else if (query1.startsWith(repository.getString(R.string.tab_text_2)) &&
        query2!!.startsWith(repository.getString(R.string.tab_text_1)))
    {
        withContext(Dispatchers.IO) { DecimalDecoder(pathO, converter).decode() }
    }
    else if(query1.startsWith(repository.getString(R.string.tab_text_1)) &&
        query2!!.startsWith(repository.getString(R.string.tab_text_3)))
    {
        withContext(Dispatchers.IO) { BinaryEncoder(pathO, converter).encode() }
    }
    else if (query1.startsWith(repository.getString(R.string.tab_text_3)) &&
        query2!!.startsWith(repository.getString(R.string.tab_text_1)))
    {
        withContext(Dispatchers.IO) { BinaryDecoder(pathO, converter).decode() }
    }
    else if(query1.startsWith(repository.getString(R.string.tab_text_1)) &&
        query2!!.startsWith(repository.getString(R.string.tab_text_4)))
    {
        withContext(Dispatchers.IO) {
            DocumentLoadCoroutine(pathO, converter)
        }
    }
    else if (query1.startsWith(repository.getString(R.string.tab_text_4)) &&
        query2!!.startsWith(repository.getString(R.string.tab_text_1)))
    {
        withContext(Dispatchers.IO) {
            HexDecoder(pathO, converter).decode()
        }
    }
}
