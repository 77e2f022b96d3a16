package app.operations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.FileRecordDao
import app.storage.ResultSink

/** What a converter works with: the data access, where its result goes, and where it is kept. */
class OperationStatus(val dao: FileRecordDao, val liveData: MutableLiveData<String>, val sink: ResultSink) {
    val status: LiveData<String> = dao.status
}
