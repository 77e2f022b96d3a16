// Stand-in for a source of files on the device.
package storage

import java.io.File

interface FileSource {
    fun existingFiles(): ArrayList<File>
}
