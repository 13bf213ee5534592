/*
 * Tracks in-flight sends through a shared queue that send workers fill. A queued send is undone
 * either by copying its mail back to the drafts table, or by cancelling its work, deleting its
 * outbox row and removing it from the queue.
 */
package sending

import androidx.work.WorkManager
import app.email.queue.EmailQueue
import app.email.queue.EmailQueueImpl
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.database.MailDraft
import br.com.obnelia.appmail.database.MailSend
import br.com.obnelia.appmail.worker.MailSendStarterWorker

/**
 * The outbox's send manager: which queued mails are being sent now, and how a queued mail goes back to the drafts
 * or is dropped before it is sent.
 */
class SendMailManager {

    /** True while the send worker of the outbox row [id] is sending it. */
    fun isSending(id: Long): Boolean = queue.filter { it.id == id }.isNotEmpty()

    companion object {
        /** The mails being sent now: a send worker holds its mail here while its request runs. */
        @JvmStatic
        val queue: EmailQueue = EmailQueueImpl()

        /** Keeps the queued mail as a local draft again; null when the row holds no mail or nothing was stored. */
        @JvmStatic
        fun restoreDraft(mailSend: MailSend): MailDraft? {
            val mail = mailSend.mail ?: return null
            val draft = MailDraft(mailSend.email, mail, null, mailSend.reference)
            // A null from add counts as a failed insert. The caller then gets null, and this
            // method leaves the outbox row untouched.
            return draft.takeIf { AppMail.database.mailDraftDao().add(it) != null }
        }

        /** Drops the queued mail [id]: its send work is cancelled and its outbox row removed. */
        @JvmStatic
        fun cancelSend(id: Long) {
            // Cancelling by the row's tag comes first. The queue entry is removed last, so
            // isSending stays true until the row is gone.
            WorkManager.getInstance(AppMail.appContext).cancelAllWorkByTag(MailSendStarterWorker.tag(id))
            AppMail.database.mailSendDao().remove(id)
            queue.removeById(id)
        }
    }
}
