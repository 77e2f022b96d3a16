// Stand-in for the HTTP client's task scheduler: OkHttp's own.
package scheduler

typealias TaskScheduler = okhttp3.internal.concurrent.TaskRunner
