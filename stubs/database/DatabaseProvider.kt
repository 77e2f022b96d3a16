// Stand-in for the div kit's database: an SQLite database holding the raw_json table, and the
// statement executor that runs statements on it.
package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.delegate.DelegateHolder
import bridge.DelegateBridge

class DatabaseProvider(context: Context, name: String?) {
    private val helper = object : SQLiteOpenHelper(context, name, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE raw_json (raw_json_id TEXT PRIMARY KEY, raw_json_data TEXT NOT NULL)")
        }
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
    val db: SQLiteDatabase get() = helper.writableDatabase
    val statementExecutor: Any by lazy { DelegateHolder(DelegateBridge(null, db)) }
}
