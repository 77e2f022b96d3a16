/*
 * Decodes space-separated decimal character codes into text, then posts it to the live data, shows
 * success and records the input/output pair in the sink, but only when at least one piece parsed.
 */
package app.codec

import app.storage.ResultSink
import app.operations.OperationStatus
import androidx.lifecycle.MutableLiveData
import model.FileRecord
import com.bin.fileopener.binviewer.stack.R
import app.data.FileRecordDao

class DecimalDecoder(private var input: String, private var deps: OperationStatus) {
    suspend fun decode() {
        val dao = deps.dao as FileRecordDao?
        val liveData = deps.liveData as MutableLiveData<String>?
        val sink = deps.sink as ResultSink?
        var dec = ""

        val splits = input.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray();

        // An unparsable number reports an error and the remaining ones are still decoded
        for (split in splits) {
            try {
                var integer = split.toInt()
                // For "72 x 105" this appends 'H' and 'i', giving "Hi", while "x" goes to the
                // catch below and shows the failure status.
                dec += integer.toChar()
            } catch (nfe: NumberFormatException) {
                dao!!.showStatus(R.string.operation_impossible);
            }
        }

        if(dec == "")
            return;

        liveData!!.postValue(dec);
        dao!!.showStatus(R.string.operation_success);
        sink!!.send(FileRecord(null, input.trim(), dec.trim(), dao.getString(R.string.decimal), dao.getString(R.string.dec)))
    }
}
