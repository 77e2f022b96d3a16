/*
 * Declares the Room database of FileRecord rows and its queries. The companion's of returns a
 * single instance per process, built on first use.
 */
package com.bin.fileopener.binviewer.stack.room

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import model.FileRecord

/** The app's database: the history of conversions. */
@androidx.room.Database(entities = [FileRecord::class], version = 1, exportSchema = false)
abstract class Database : RoomDatabase() {
    abstract fun records(): RecordQueries

    companion object {
        @Volatile
        private var instance: Database? = null

        /**
         * The volatile field and the second null check inside synchronized keep two threads from
         * each building a database.
         */
        fun of(context: Context): Database = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, Database::class.java, "records.db")
                .build().also { instance = it }
        }
    }
}

@Dao
interface RecordQueries {
    /**
     * Rows come newest first by id, and the LiveData emits again after each insert.
     */
    @Query("SELECT * FROM records ORDER BY id DESC")
    fun getAll(): LiveData<List<FileRecord>>

    @Insert
    fun insert(record: FileRecord): Long
}
