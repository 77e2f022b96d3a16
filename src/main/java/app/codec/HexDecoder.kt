/*
 * Reads the input as consecutive pairs of hex digits with no separators and turns each pair into
 * one character, then shows success, posts the text and records it in the sink with the hex and
 * dec labels.
 */
package app.codec

import app.storage.ResultSink
import app.operations.OperationStatus
import androidx.lifecycle.MutableLiveData
import model.FileRecord
import com.bin.fileopener.binviewer.stack.R
import app.data.FileRecordDao

class HexDecoder(private var input: String, private var deps: OperationStatus) {
    suspend fun decode() {
        val dao = deps.dao as FileRecordDao?
        val liveData = deps.liveData as MutableLiveData<String>?
        val sink = deps.sink as ResultSink?
        var dec = ""

        try {
            var i = 0
            val chars = input.toCharArray();
            // Every two hex digits form one character
            while(i < chars.size){
                // With "4869" the pairs "48" and "69" give 72 and 105, that is "Hi"; on an odd
                // length chars[i+1] throws, and any pairs decoded before that are kept in dec.
                var str = "" + chars[i] + chars[i+1]
                dec += str.toInt(16).toChar();
                i+=2;
            }
        } catch (e: Exception) {
            e.printStackTrace()
            dao!!.showStatus(R.string.operation_impossible)
        }

        if(dec == "")
            return

        dao!!.showStatus(R.string.operation_success);

        liveData!!.postValue(dec)
        sink!!.send(FileRecord(null, input.trim(), dec.trim(), dao.getString(R.string.hex) , dao.getString(R.string.dec)))

    }
}
