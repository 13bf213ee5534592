/*
 * Builds a send request for one outbox row and enqueues it with WorkManager. The request is marked
 * expedited when asked.
 */
package remote

import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.worker.MailSendStarterWorker

/** Hands the outbox's mails to the send worker. */
class RemoteService {

    /** Sends the outbox row [id] now; a [priority] send runs as expedited work. */
    fun scheduleSend(id: Long, priority: Boolean) {
        val request = MailSendStarterWorker.builder(id, 0L).apply {
            // Once the expedited quota is spent, the request runs as ordinary work instead of
            // failing.
            if (priority) setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        }.build()
        WorkManager.getInstance(AppMail.appContext).enqueue(request)
    }
}
