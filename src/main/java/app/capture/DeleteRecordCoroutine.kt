package app.capture

import model.RecentFileRecord
import java.io.File

fun CaptureViewModel.deleteRecord( record: RecentFileRecord) {
    File(record.path).delete()
    val mutableList = settings.holder
    val list = mutableList.recents.value
    if(list != null) {
        // Every entry equal to record is removed, not only the first.
        val updatedList = (list as List<*>).filter { it != record }
        mutableList.recents.value = updatedList}
}
