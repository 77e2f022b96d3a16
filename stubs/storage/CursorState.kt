package storage

import android.database.Cursor
import java.io.Closeable

/** Stand-in for a storage read's cursor, which is invalid once the read is closed. */
class CursorState(val cursor: Cursor) : Closeable {
    var invalidated = false
        private set

    override fun close() {
        invalidated = true
        cursor.close()
    }
}
