/*
 * Converts each input character into its base-2 code, padded to at least eight digits and followed
 * by a space, then shows success, posts the result and records it in the sink with the dec and
 * binary labels.
 */
package app.codec

import app.storage.ResultSink
import app.operations.OperationStatus
import androidx.lifecycle.MutableLiveData
import model.FileRecord
import com.bin.fileopener.binviewer.stack.R
import app.data.FileRecordDao

class BinaryEncoder(private var input: String, private var deps: OperationStatus) {
    suspend fun encode() {
        val dao = deps.dao as FileRecordDao?
        val liveData = deps.liveData as MutableLiveData<String>?
        val sink = deps.sink as ResultSink?
        var bin = ""

        try {
            var i = 0

            while(i < input.length){
                val binary = input[i].toInt().toString(2)

                var str = binary

                // Left-pad every character to a full byte
                while (str.length < 8){
                    // For 'A' (65) toString(2) gives "1000001", which one pass pads to "01000001",
                    // while codes above 255 already have more than eight digits and are left
                    // unchanged.
                    str = "0$str"
                }

                bin += "$str "
                i++
            }

            println(bin)

        } catch (e : Exception) {
            e.printStackTrace()
            dao!!.showStatus(R.string.operation_impossible)
        }

        if(bin == "")
            return

        dao!!.showStatus(R.string.operation_success);
        liveData!!.postValue(bin)
        sink!!.send(FileRecord(null, input.trim(), bin.trim(), dao.getString(R.string.dec), dao.getString(R.string.binary)))

    }
}
