/*
 * Deletes a recent record's file, then publishes the recents list without that record.
 */
package app.capture

import model.RecentFileRecord
import java.io.File

fun CaptureViewModel.deleteRecord( record: RecentFileRecord) {
    File(record.path).delete()
    val holder = settings.holder
    val list = holder.recents.value
    // A null list is left as is.
    if(list != null) {
        val updatedList = (list as List<*>).filter { it != record }
        holder.recents.value = updatedList}
}
