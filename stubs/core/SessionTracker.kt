package core

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters

/** Stand-in for the session tracker: it builds the work request that closes its session. */
class SessionTracker(val sessionId: String) {
    fun createCloseRequest(): OneTimeWorkRequest =
        OneTimeWorkRequest.Builder(CloseSessionWorker::class.java)
            .setInputData(Data.Builder().putString(SESSION_ID, sessionId).build())
            .build()

    /** The worker that the request runs; it has the closed session's id as input. */
    class CloseSessionWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork(): Result =
            if (inputData.getString(SESSION_ID) != null) Result.success() else Result.failure()
    }

    companion object {
        const val SESSION_ID = "session_id"
    }
}
