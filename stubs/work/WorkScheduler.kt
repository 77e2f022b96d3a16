package work

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest

/**
 * Stand-in for the work manager's unique work: each name holds a chain of requests, which the
 * policy replaces, keeps or appends to.
 */
class WorkScheduler {
    val uniqueWork = LinkedHashMap<String, MutableList<OneTimeWorkRequest>>()

    fun enqueueUniqueWork(name: String, policy: ExistingWorkPolicy, request: OneTimeWorkRequest) {
        val chain = uniqueWork[name]
        when {
            chain == null || policy == ExistingWorkPolicy.REPLACE -> uniqueWork[name] = mutableListOf(request)
            policy == ExistingWorkPolicy.KEEP -> Unit
            else -> chain.add(request)
        }
    }
}
