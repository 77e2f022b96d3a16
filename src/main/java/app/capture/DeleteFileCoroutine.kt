package app.capture

import java.io.File

fun CaptureViewModel.deleteFile( file: File)
{
    // delete the file from storage
    file.delete()

    // also remove it from the listed files
    val holder = settings.holder
    val list = holder.files.value

    // When no file list has been published, only the storage delete happens.
    if (list != null) {
        val updatedList = (list as List<*>).filter { it != file }
        holder.files.value = updatedList
    }
}
