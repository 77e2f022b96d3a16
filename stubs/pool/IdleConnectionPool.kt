// Stand-in for the HTTP client's idle-connection pool; OkHttp's own pool does the work.
package pool

import java.util.concurrent.TimeUnit
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool

class IdleConnectionPool(scheduler: TaskRunner, unit: TimeUnit) {
    val pool = RealConnectionPool(scheduler, 5, 5, unit)
}
