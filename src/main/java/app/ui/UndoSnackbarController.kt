/*
 * Deletes or moves mails right away through WorkManager while showing a snackbar that can undo
 * them. Deleting from outbox or draft folders enqueues no worker and hands the snackbar to
 * DraftDeleteSnackbarCallback; other deletes and all moves enqueue a worker at once. Undo cancels
 * that worker by id and gives the listener back the items that still have a list index. The
 * snackbar callbacks report start and finish through the listener interfaces, which update two
 * counters read by hasPendingWork. Each snackbar also gets a ReadModeSnackbarCallback for the same
 * previews and folder.
 */
package app.ui

import app.mail.account.AccountSession
import android.view.View
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import androidx.work.WorkRequest
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.worker.MailDeleteWorker
import br.com.obnelia.appmail.worker.MailMoveWorker
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference

class UndoSnackbarController(listener: UndoListener) : MoveMailsSnackbarCallback.MoveListener,
    DeleteMailsSnackbarCallback.DeleteListener {

    /**
     * Held weakly so the controller does not keep the listener alive; if it is collected, undo
     * still cancels work but restores nothing.
     */
    private val listenerRef = WeakReference(listener)

    interface UndoListener {
        fun onItemsRestored(items: List<UndoItem>, hasUnreadChanges: Boolean)
    }

    /**
     * index is the item's position for restoring; a negative index marks an item that is dropped
     * from the restore list.
     */
    data class UndoItem(val index: Int, val mailPreview: MailPreview, val localId: Long?) {
        fun hasIndex(): Boolean {
            return index >= 0
        }
    }

    /**
     * Raised on each start callback and lowered on each finish callback; pending work exists while
     * either is above zero.
     */
    private var pendingDeletes: Int = 0
    private var pendingMoves: Int = 0

    private fun undoDeleteClick(
        deleteWorker: WorkRequest?,
        items: List<UndoItem>,
        hasUnreadChanges: Boolean,
        view: View,
    ) {
        // The worker is null for outbox and draft deletes, so undo there only restores the items.
        deleteWorker?.id?.let {
            WorkManager.getInstance(AppMail.appContext).cancelWorkById(it)
        }
        listenerRef.get()?.onItemsRestored(items.filter { it.hasIndex() }, hasUnreadChanges)
    }

    private fun undoMoveClick(
        items: List<UndoItem>,
        hasUnreadChanges: Boolean,
        moveWorker: WorkRequest,
        view: View,
    ) {
        listenerRef.get()?.onItemsRestored(items.filter { it.hasIndex() }, hasUnreadChanges)
        // Cancelling by id stops work still pending; work that has already finished is not
        // reversed.
        WorkManager.getInstance(AppMail.appContext).cancelWorkById(moveWorker.id)
    }

    private fun enqueueDelete(deleteFrom: Folder, previews: List<MailPreview>, email: String): WorkRequest {
        val deleteWorker = MailDeleteWorker.createRequest(email, previews, deleteFrom)
        WorkManager.getInstance(AppMail.appContext).enqueue(deleteWorker)
        return deleteWorker
    }

    private fun enqueueMove(moveTo: Folder, moveFrom: Folder, previews: List<MailPreview>, email: String): WorkRequest {
        // Starred and unread folders are passed to the worker as the inbox; moving from the unread
        // view, for example, gives the inbox as the source.
        val sourceFolder = if (moveFrom.isStarred || moveFrom.isUnread) {
            Folder.folderInbox()
        } else {
            moveFrom
        }
        val moveWorker = MailMoveWorker.createRequest(email, previews, moveTo, sourceFolder)
        WorkManager.getInstance(AppMail.appContext).enqueue(moveWorker)
        return moveWorker
    }

    fun showDeleteSnackbar(
        view: View,
        deleteFrom: Folder,
        items: List<UndoItem>,
        hasUnreadChanges: Boolean,
        readMode: ReadMode,
    ): Snackbar {
        val previews = items.map { it.mailPreview }
        val deleteWorker: WorkRequest?
        val callback: Snackbar.Callback

        // Outbox and draft deletes get no worker, so the draft callback alone decides what happens
        // when the snackbar closes.
        if (deleteFrom.isOutboxOrDraft()) {
            deleteWorker = null
            callback = DraftDeleteSnackbarCallback(items, deleteFrom)
        } else {
            val email = AccountSession.currentAccount().email
            deleteWorker = enqueueDelete(deleteFrom, previews, email)
            callback = DeleteMailsSnackbarCallback(email, previews, deleteFrom, this, deleteWorker.id)
        }

        val snackbar = Snackbar.make(
            view,
            view.context.resources.getQuantityString(R.plurals.undo_delete_message, items.size, items.size),
            Snackbar.LENGTH_LONG,
        )
        snackbar.setActionTextColor(ContextCompat.getColor(view.context, R.color.snackbar_action_color))
        snackbar.setAction(view.context.getString(R.string.undo)) { clickedView ->
            undoDeleteClick(deleteWorker, items, hasUnreadChanges, clickedView)
        }
        // Two callbacks are added: one carries out the delete, one handles read mode for the same
        // previews.
        snackbar.addCallback(callback)
        snackbar.addCallback(ReadModeSnackbarCallback(previews, deleteFrom, readMode))
        snackbar.show()
        return snackbar
    }

    fun showMoveSnackbar(
        view: View,
        moveFrom: Folder,
        moveTo: Folder,
        items: List<UndoItem>,
        hasUnreadChanges: Boolean,
        readMode: ReadMode,
    ): Snackbar {
        val email = AccountSession.currentEmail()
        val previews = items.map { it.mailPreview }
        // The move is enqueued before the snackbar shows, so undo depends on cancelling it in
        // time.
        val moveWorker = enqueueMove(moveTo, moveFrom, previews, email)

        val snackbar = Snackbar.make(
            view,
            view.context.resources.getQuantityString(R.plurals.undo_move_message, items.size, items.size, moveTo.displayName()),
            Snackbar.LENGTH_LONG,
        )
        snackbar.setActionTextColor(ContextCompat.getColor(view.context, R.color.snackbar_action_color))
        snackbar.setAction(view.context.getString(R.string.undo)) { clickedView ->
            undoMoveClick(items, hasUnreadChanges, moveWorker, clickedView)
        }
        snackbar.addCallback(MoveMailsSnackbarCallback(previews, moveFrom, moveTo, moveWorker.id, email, this))
        snackbar.addCallback(ReadModeSnackbarCallback(previews, moveFrom, readMode))
        snackbar.show()
        return snackbar
    }

    override fun onMoveStarted() {
        pendingMoves++
    }

    override fun onDeleteStarted() {
        pendingDeletes++
    }

    override fun onMoveFinished() {
        pendingMoves--
    }

    override fun onDeleteFinished() {
        pendingDeletes--
    }

    /**
     * True while either counter is positive, meaning some snackbar has reported a start but not
     * yet a finish.
     */
    fun hasPendingWork(): Boolean {
        return pendingMoves > 0 || pendingDeletes > 0
    }
}
