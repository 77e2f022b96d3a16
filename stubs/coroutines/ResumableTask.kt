package coroutines

import kotlin.coroutines.Continuation

/** Stand-in for a suspended task waiting to be resumed: it resumes the continuation it wraps. */
class ResumableTask(private val continuation: Continuation<Unit>) : Continuation<Unit> by continuation
