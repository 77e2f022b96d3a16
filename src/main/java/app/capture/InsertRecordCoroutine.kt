/*
 * Wraps a file record and its DAO in a FileRecordQuery and runs it through RoomCoroutines.execute
 * on that DAO's database.
 */
package app.capture

import model.FileRecord
import app.data.FileRecordDao
import app.data.FileRecordQuery
import app.room.RoomCoroutines
import com.bin.fileopener.binviewer.stack.room.Database_Impl

suspend fun CaptureViewModel.insertRecord( record: FileRecord)
{
    val recordDao = settings.dao as FileRecordDao
    RoomCoroutines.execute(recordDao.database as Database_Impl, FileRecordQuery(recordDao, record, 1))
}
