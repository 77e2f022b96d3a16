/*
 * Writes the decimal code of every input character, separated by single spaces, then posts it and
 * records it in the sink; any exception on the way shows the failure status instead of success.
 */
package app.codec

import app.storage.ResultSink
import app.operations.OperationStatus
import androidx.lifecycle.MutableLiveData
import model.FileRecord
import com.bin.fileopener.binviewer.stack.R
import app.data.FileRecordDao

class DecimalEncoder(private var input: String, private var deps: OperationStatus) {
    suspend fun encode() {
        val dao = deps.dao as FileRecordDao?
        val liveData = deps.liveData as MutableLiveData<String>?
        val sink = deps.sink as ResultSink?
        try {
            var dec = ""

            for (c in input.toCharArray())
                dec += "" + c.toInt() + " ";

            // Trimming removes the space left after the last code, so "Hi" becomes "72 105", and
            // an empty input still posts an empty string.
            dec = dec.trim();
            liveData!!.postValue(dec);
            sink!!.send(FileRecord(null, input.trim(), dec.trim(), dao!!.getString(R.string.dec), dao.getString(R.string.decimal)))

            dao.showStatus(R.string.operation_success)
        } catch (nfe: Exception) {
            nfe.printStackTrace()
            dao!!.showStatus(R.string.operation_impossible)
        }
    }
}
