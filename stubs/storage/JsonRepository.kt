// Stand-ins for the div kit's raw-JSON repository: a cache in front of the database, and its
// errors.
package storage

import database.DatabaseProvider
import rawjson.RawJson

enum class ActionOnError { ABORT_TRANSACTION, SKIP_ELEMENT }

class StorageException(message: String, cause: Throwable?) : RuntimeException(message, cause)

class JsonRepository(val database: DatabaseProvider) {
    val cache = HashMap<String, RawJson>()

    companion object {
        @JvmStatic
        fun collectErrors(errors: List<Exception>): List<StorageException> =
            errors.map { StorageException("Storage operation failed: ${it.message}", it) }
    }
}
