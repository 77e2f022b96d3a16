/*
 * Turns space-separated base-2 numbers into text, one character per number, then shows a status
 * through the dao, posts the text to the live data and stores an input/output record in the sink.
 */
package app.codec

import app.storage.ResultSink
import app.operations.OperationStatus
import androidx.lifecycle.MutableLiveData
import model.FileRecord
import com.bin.fileopener.binviewer.stack.R
import app.data.FileRecordDao

class BinaryDecoder(private var input: String, private var deps: OperationStatus) {
    suspend fun decode() {
        val dao = deps.dao as FileRecordDao?
        val liveData = deps.liveData as MutableLiveData<String>?
        val sink = deps.sink as ResultSink?
        var dec = ""

        try {
            // Trailing empty pieces are dropped, so "01001000 01101001 " gives 72 and 105, that is
            // "Hi", while a leading or doubled space leaves an empty piece that toInt(2) rejects.
            val splits = input.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray();
            for(s in splits){
                dec +=  s.toInt(2).toChar()
            }
            println(dec)

        } catch (nfe: Exception) {
            nfe.printStackTrace()
            dao!!.showStatus(R.string.operation_impossible)
        }

        if(dec == "")
            return

        dao!!.showStatus(R.string.operation_success);

        liveData!!.postValue(dec);
        sink!!.send(FileRecord(null, input.trim(), dec.trim(), dao.getString(R.string.binary), dao.getString(R.string.dec)))
    }
}
