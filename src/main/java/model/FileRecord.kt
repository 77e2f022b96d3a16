package model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One conversion kept in the history: its input (name), its output (content) and the names of the
 * two code types, the one converted from (the title) and the one converted to (the subtitle).
 */
@Entity(tableName = "records")
data class FileRecord(
    @PrimaryKey(autoGenerate = true) val id: Int?,
    val name: String,
    val content: String,
    val fileType: String,
    val location: String
) {
    val title: String get() = fileType
    val subtitle: String get() = location
}
