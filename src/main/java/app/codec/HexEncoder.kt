/*
 * Turns text into hex and reports the outcome through the dao's messages. It then posts the hex to
 * the status's live data and keeps the text with its hex as a text-file record through the sink.
 */
package app.codec

import app.operations.OperationStatus
import com.bin.fileopener.binviewer.stack.R
import model.FileRecord

suspend fun encodeHex(text: String, status: OperationStatus) {
    val hexcrypt = try {
        val sb = StringBuffer()
        for (c in text.toCharArray()) {
            // Each char code becomes lowercase hex padded to two digits, so "Hi" gives "4869". A
            // code above 255 gives more digits, so code 256 gives "100".
            sb.append(Integer.toHexString(c.code).padStart(2, '0'))
        }
        sb.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        status.dao.showMessage(R.string.file_encryption_failed)
        ""
    }

    // Handle empty hexcrypt
    if (hexcrypt == "") {
        // Empty input also ends here, with no message, no post and no record.
        return
    }

    status.dao.showMessage(R.string.file_encrypted)
    status.liveData.postValue(hexcrypt)

    val fileData = FileRecord(
        null,
        name = text.trim(),
        content = hexcrypt.trim(),
        fileType = status.dao.getString(R.string.text_file),
        location = status.dao.getString(R.string.local)
    )

    status.sink.insert(fileData)
}
