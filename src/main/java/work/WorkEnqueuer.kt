/*
 * Wraps WorkManager so that a one-time request can replace a pending request named by
 * withRequestId, or be dropped when that request is no longer waiting.
 */
package work

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.UUID

/**
 * Enqueues work in place of an earlier, delayed request: with a request id set, the request runs
 * only while that work is still waiting, and it takes that work's place (the earlier one is
 * cancelled). Work that was cancelled (an undo) or has already run is not done again.
 */
class WorkEnqueuer private constructor(private val workManager: WorkManager) {

    /**
     * Kept per instance, and getInstance builds a new enqueuer on every call. The id must
     * therefore be set on the same object that calls enqueue.
     */
    private var requestId: UUID? = null

    fun withRequestId(id: UUID) {
        requestId = id
    }

    fun enqueue(request: OneTimeWorkRequest) {
        val id = requestId
        if (id != null) {
            // get() blocks the calling thread until WorkManager answers. An unknown id gives null,
            // and nothing is enqueued.
            if (workManager.getWorkInfoById(id).get()?.state != WorkInfo.State.ENQUEUED) return
            workManager.cancelWorkById(id)
        }
        workManager.enqueue(request)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): WorkEnqueuer = WorkEnqueuer(WorkManager.getInstance(context))
    }
}
