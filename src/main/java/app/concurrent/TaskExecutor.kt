package app.concurrent

import java.util.concurrent.Executor

/** An executor chosen by kind; kind 1 runs each task at once on the calling thread. */
class TaskExecutor(val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
