package storage

import android.database.Cursor

/** Stand-in for the div storage of raw JSON: finds a column of its cursors by name. */
class JsonStorage {
    companion object {
        @JvmStatic
        fun columnIndexOf(storage: JsonStorage, cursor: Cursor, column: String): Int = cursor.getColumnIndexOrThrow(column)
    }
}
