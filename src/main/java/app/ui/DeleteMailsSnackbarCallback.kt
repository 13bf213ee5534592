/*
 * When a snackbar offering to undo a mail deletion goes away, the callback does nothing if it was
 * dismissed through its action button. Otherwise it tells a weakly held listener that the delete
 * started and finished, then enqueues a MailDeleteWorker request under the caller's request id
 * through WorkEnqueuer.
 */
package app.ui

import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.worker.MailDeleteWorker
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference
import java.util.UUID
import androidx.work.OneTimeWorkRequest
import work.WorkEnqueuer

class DeleteMailsSnackbarCallback(
    private val currentAccount: String,
    private val mails: List<MailPreview>,
    private val folderFrom: Folder,
    listener: DeleteListener,
    private val workerRequestId: UUID
) : Snackbar.Callback() {

    /**
     * Held weakly so the snackbar does not keep the listener alive. If the listener has been
     * collected, both notifications are skipped but the work is still enqueued.
     */
    private val listenerRef = WeakReference(listener)

    interface DeleteListener {
        fun onDeleteStarted()
        fun onDeleteFinished()
    }

    override fun onDismissed(snackbar: Snackbar?, event: Int) {
        when (event) {
            DISMISS_EVENT_ACTION -> {}
            else -> {
                listenerRef.get()?.onDeleteStarted()
                listenerRef.get()?.onDeleteFinished()
            }
        }

        // The request is built on every dismissal, but the action (undo) enqueues nothing.
        val request = MailDeleteWorker.buildRequest(currentAccount, mails, folderFrom, 0L)
        if (event != DISMISS_EVENT_ACTION) enqueueWork(workerRequestId, request)
        super.onDismissed(snackbar, event)
    }

    private fun enqueueWork(workerRequestId: UUID, request: OneTimeWorkRequest) {
        val workEnqueuer = WorkEnqueuer.getInstance(AppMail.appContext)
        workEnqueuer.withRequestId(workerRequestId)
        workEnqueuer.enqueue(request)
    }
}
