// Stand-in for the div kit's database statement.
package sql

import android.database.sqlite.SQLiteDatabase

fun interface Statement {
    fun execute(db: SQLiteDatabase)
}
