package concurrent

import java.util.concurrent.FutureTask

/** Stand-in for a scheduled task that has not run yet: a cancellable future of a runnable. */
class PendingTask(task: Runnable) : FutureTask<Unit>(task, Unit)
