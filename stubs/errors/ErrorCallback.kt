// Stand-in for the div kit's storage error callback.
package errors

import storage.StorageException

fun interface ErrorCallback {
    fun onError(error: StorageException)
}
