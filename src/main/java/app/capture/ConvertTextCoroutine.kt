/*
 * Converts text between the two code types that the screen's title and subtitle name, choosing an
 * encoder or decoder by which tab strings they start with and running it on the IO dispatcher. One
 * side of each pair is tab_text_1; the other is tab_text_2, tab_text_3 or tab_text_4, and swapping
 * them swaps encoding for decoding.
 */
package app.capture

import app.codec.BinaryDecoder
import app.codec.BinaryEncoder
import app.codec.DecimalDecoder
import app.codec.DecimalEncoder
import app.codec.HexDecoder
import app.codec.encodeHex
import com.bin.fileopener.binviewer.stack.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * When no title and subtitle pair matches, nothing runs.
 */
suspend fun CaptureViewModel.convertText(text: String)
{
    // A null title fails this cast, while a null subtitle only throws once a branch reaches its
    // !!.
    val title = titleText.value as String
    // only read when the first tab text matches
    val subtitle = subtitleText.value as String?
    if(title.startsWith(repository.getString(R.string.tab_text_1)) &&
        subtitle!!.startsWith(repository.getString(R.string.tab_text_2)))
    {
        withContext(Dispatchers.IO) {
            // For example, tab_text_1 over tab_text_2 lands here.
            DecimalEncoder(text, converter).encode()
        }
    }
    else if (title.startsWith(repository.getString(R.string.tab_text_2)) &&
        subtitle!!.startsWith(repository.getString(R.string.tab_text_1)))
    {
        // This is the reverse of the first pair, so it decodes.
        withContext(Dispatchers.IO) { DecimalDecoder(text, converter).decode() }
    }
    else if(title.startsWith(repository.getString(R.string.tab_text_1)) &&
        subtitle!!.startsWith(repository.getString(R.string.tab_text_3)))
    {
        withContext(Dispatchers.IO) { BinaryEncoder(text, converter).encode() }
    }
    else if (title.startsWith(repository.getString(R.string.tab_text_3)) &&
        subtitle!!.startsWith(repository.getString(R.string.tab_text_1)))
    {
        withContext(Dispatchers.IO) { BinaryDecoder(text, converter).decode() }
    }
    else if(title.startsWith(repository.getString(R.string.tab_text_1)) &&
        subtitle!!.startsWith(repository.getString(R.string.tab_text_4)))
    {
        withContext(Dispatchers.IO) {
            // Unlike the others, hex encoding is a plain function taking the converter.
            encodeHex(text, converter)
        }
    }
    else if (title.startsWith(repository.getString(R.string.tab_text_4)) &&
        subtitle!!.startsWith(repository.getString(R.string.tab_text_1)))
    {
        withContext(Dispatchers.IO) {
            HexDecoder(text, converter).decode()
        }
    }
}
