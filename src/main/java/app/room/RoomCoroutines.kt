package app.room

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable

/** Runs a database call in a transaction, off the main thread. */
object RoomCoroutines {
    suspend fun <R> execute(database: RoomDatabase, call: Callable<R>): R = CoroutinesRoom.execute(database, true, call)
}
