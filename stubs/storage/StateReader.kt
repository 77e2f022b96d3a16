package storage

import android.database.sqlite.SQLiteDatabase

/** Stand-in for the div storage's read access: the database that holds the raw_json table. */
class StateReader(val db: SQLiteDatabase)
