/*
 * Commits a mail move once the snackbar offering to undo it closes by any route other than its
 * action button. A weakly held listener is told the move started and finished, then a
 * MailMoveWorker request built with both folders is enqueued under the caller's request id. A
 * dismissal through the action builds and enqueues nothing.
 */
package app.ui

import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.worker.MailMoveWorker
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference
import java.util.UUID
import androidx.work.OneTimeWorkRequest
import work.WorkEnqueuer

class MoveMailsSnackbarCallback(
    private val mails: List<MailPreview>,
    private val folderFrom: Folder,
    private val folderTo: Folder,
    private val workerRequestId: UUID,
    private val currentEmail: String,
    listener: MoveListener
) : Snackbar.Callback() {

    /**
     * Weak so the snackbar does not keep the listener alive. A collected listener only skips the
     * notifications, not the move.
     */
    private val listenerRef = WeakReference(listener)

    interface MoveListener {
        fun onMoveStarted()
        fun onMoveFinished()
    }

    override fun onDismissed(snackbar: Snackbar?, event: Int) {
        when (event) {
            DISMISS_EVENT_ACTION -> {}
            else -> {
                listenerRef.get()?.onMoveStarted()
                listenerRef.get()?.onMoveFinished()
                val request =
                    MailMoveWorker.buildRequest(currentEmail, mails, folderTo, folderFrom, 0L)
                enqueueWork(workerRequestId, request)
            }
        }
        super.onDismissed(snackbar, event)
    }

    private fun enqueueWork(workerRequestId: UUID, request: OneTimeWorkRequest) {
        val workEnqueuer = WorkEnqueuer.getInstance(AppMail.appContext)
        workEnqueuer.withRequestId(workerRequestId)
        workEnqueuer.enqueue(request)
    }
}
