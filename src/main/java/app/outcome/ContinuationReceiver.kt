package app.outcome

import android.os.OutcomeReceiver
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes a continuation with the outcome that the host reports, result or error. */
class ContinuationReceiver<R, E : Throwable>(private val continuation: Continuation<R>) : OutcomeReceiver<R, E> {
    override fun onResult(result: R) {
        continuation.resume(result)
    }

    override fun onError(error: E) {
        continuation.resumeWithException(error)
    }
}
