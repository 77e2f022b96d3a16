package app.codec

import app.operations.OperationStatus
import com.bin.fileopener.binviewer.stack.R
import model.FileRecord

suspend fun DocumentLoadCoroutine(str: String, f: OperationStatus) {
    val hexcrypt = try {
        val sb = StringBuffer()
        for (c in str.toCharArray()) {
            sb.append(Integer.toHexString(c.code).padStart(2, '0'))
        }
        sb.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        f.dao.showMessage(R.string.file_encryption_failed)
        ""
    }

    // Handle empty hexcrypt
    if (hexcrypt == "") {
        return
    }

    f.dao.showMessage(R.string.file_encrypted)
    f.liveData.postValue(hexcrypt)

    val fileData = FileRecord(
        null,
        name = str.trim(),
        content = hexcrypt.trim(),
        fileType = f.dao.getString(R.string.text_file),
        location = f.dao.getString(R.string.local)
    )

    f.sink.insert(fileData)
}
