/*
 * Deletes drafts once a deletion snackbar is dismissed other than through its action button. Local
 * attachment files, draft files and database rows go first, then one delete request for the server
 * copies is enqueued. Outbox items are left untouched, and nothing runs without the snackbar's
 * context.
 */
package app.ui

import android.content.Context
import app.ui.UndoSnackbarController.UndoItem
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.access.MailAccess
import br.com.obnelia.appmail.model.access.MailAccessImpl
import br.com.obnelia.appmail.requests.retrofit.UOMailDeleteRequest
import com.google.android.material.snackbar.Snackbar
import drafts.DraftDeleteNotifier

class DraftDeleteSnackbarCallback(
    private val items: List<UndoItem>, private val folderFrom: Folder

    ) : Snackbar.Callback() {
    override fun onDismissed(snackbar: Snackbar?, event: Int) {

        when (event) {
            DISMISS_EVENT_ACTION -> {}
            else -> {
                // Without a context the method leaves here, so super.onDismissed is not reached
                // either.
                val context = snackbar?.context ?: return

                if (folderFrom.isDraft()) {
                    deleteDrafts(context,items)
                } else if (folderFrom.isOutbox()) {
                    // Nothing to do for the outbox
                }
            }
        }

        super.onDismissed(snackbar, event)
    }

    private fun deleteDrafts(context: Context, undoItems: List<UndoItem>) {

        val mailsAccess = mutableListOf<MailAccess>()


        undoItems.forEach { draft ->

            val preview = draft.mailPreview

            if (preview is Mail) {
                preview.deleteAllAttachmentFiles()
            }

            draft.localId?.let { localId ->

                AppMail.database.mailDraftDao().get(localId)?.let { toDelete ->

                    toDelete.removeMailFromFiles()

                    AppMail.database.mailDraftDao().remove(toDelete)

                    // Only a remote uid above zero has a server copy to remove. For example, 42
                    // becomes MailAccessImpl(42, sender), while 0 adds nothing.
                    toDelete.remoteUid?.toLong()?.let { uid ->

                        if (uid > 0) {
                            MailAccessImpl(uid.toInt(), draft.mailPreview.sender).let {
                                mailsAccess.add(it)
                            }
                        }
                    }
                }

                // Sent for every item that has a local id, even when no draft row was found for
                // it.
                DraftDeleteNotifier().notifyDraftDeleted(context, preview.sender.email, localId)

            } ?: run {
                //Mail that was not saved yet as a reference
                mailsAccess += draft.mailPreview
            }

        }

        // All collected server deletions go out in one request against the draft folder, and none
        // are sent when the list is empty.
        if (mailsAccess.isNotEmpty()) {

            UOMailDeleteRequest(mailsAccess, Folder.folderDraft()).enqueue()
        }

    }
}
