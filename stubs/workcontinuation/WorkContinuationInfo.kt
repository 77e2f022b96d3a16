package workcontinuation

import androidx.work.ExistingWorkPolicy
import workrequests.WorkRequestBase

/**
 * Stand-in for a work continuation as passed between processes: its unique name if any, the
 * policy, its requests in order, and the continuations it follows (null when it follows none).
 */
data class WorkContinuationInfo(
    val name: String?,
    val policy: ExistingWorkPolicy,
    val work: List<WorkRequestBase>,
    val parents: List<WorkContinuationInfo>?
)
