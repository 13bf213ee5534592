/*
 * Sends one outbox row from the local database on a WorkManager thread. While the request runs,
 * the mail sits in SendMailManager's queue, and EventBus receives a sending flag that turns on and
 * then off. When the server returns a uid, the row is removed and a sent event is posted. Without
 * a connection the work is retried and the row is kept. Each request carries its row's tag, so a
 * caller can cancel every send work of that row. sendRequestOf builds the body and is shared with
 * SaveDraftWorker.
 */
package br.com.obnelia.appmail.worker

import android.content.Context
import android.util.Base64
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.email.task.EmailTask
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.model.Attachment
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.MimeTypeMail
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.UOMailSendRequest
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import events.MailSendingEvent
import events.MailSentEvent
import org.greenrobot.eventbus.EventBus
import sending.SendMailManager
import java.io.File
import java.net.URLConnection
import java.util.concurrent.TimeUnit

/**
 * Sends one outbox row: while the request runs the mail is in the send queue; once the server took it the row is
 * removed. A row gone meanwhile (the send was undone) is nothing to send; without a connection the work is retried.
 */
class MailSendStarterWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // A missing id reads as -1.
        val id = inputData.getLong(MAIL_SEND_ID, -1)
        // A row removed before the work ran counts as success, so WorkManager neither retries it
        // nor reports it as failed.
        val mailSend = AppMail.database.mailSendDao()[id] ?: return Result.success()
        // A row with no readable mail cannot be sent on any retry, so the work fails.
        val mail = mailSend.mail ?: return Result.failure()
        // The task enters the queue and the sending event fires before the request starts, so
        // listeners see the mail as in progress.
        SendMailManager.queue.add(EmailTask(id))
        EventBus.getDefault().post(MailSendingEvent(id, true))
        val request = UOMailSendRequest(sendRequestOf(mailSend.email, mail))
        // execute() runs on the worker's background thread, and its uid and failure are read once
        // it returns.
        request.execute()
        // The queue entry is removed and the flag turned off before the result is chosen, so this
        // happens on success, retry and failure alike.
        SendMailManager.queue.removeById(id)
        EventBus.getDefault().post(MailSendingEvent(id, false))
        return when {
            // A uid means the server took the mail. Only then is the row deleted and MailSentEvent
            // posted.
            request.uid != null -> Result.success().also {
                AppMail.database.mailSendDao().remove(id)
                EventBus.getDefault().post(MailSentEvent(mail, id))
            }
            // Only a missing connection is retried, and the row stays for the next attempt. Any
            // other error fails the work, and the row is left in the database.
            request.failure?.code == Error.WITHOUT_CONNECTION -> Result.retry()
            else -> Result.failure()
        }
    }

    companion object {
        /**
         * The input key of the outbox row id.
         */
        private const val MAIL_SEND_ID = "mail_send_id"

        /** How long a queued mail waits while its undo snackbar may still take it back. */
        const val UNDO_DELAY_MS = 10_000L

        /** The tag of every send work of the outbox row [id]. */
        fun tag(id: Long) = "mail_send_$id"

        /**
         * Returns the builder, so callers can add more settings before build(). The delay is in
         * milliseconds.
         */
        fun builder(id: Long, delayMs: Long) = OneTimeWorkRequestBuilder<MailSendStarterWorker>()
            .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
            .setInputData(workDataOf(MAIL_SEND_ID to id))
            .addTag(tag(id))

        /**
         * Builds the request without adding anything more to the builder.
         */
        fun createRequest(id: Long, delayMs: Long): OneTimeWorkRequest = builder(id, delayMs).build()

        /**
         * Waits 10,000 ms, which is 10 seconds, so the undo snackbar can cancel the work by its
         * tag first.
         */
        fun createDelayedRequest(id: Long): OneTimeWorkRequest = createRequest(id, UNDO_DELAY_MS)

        /** The send (or save-draft) body of a mail written on the device. */
        fun sendRequestOf(email: String, mail: Mail) = MailData.SendRequest(
            email, mail.to.orEmpty().map { it.email }, mail.cc.orEmpty().map { it.email },
            mail.bcc.orEmpty().map { it.email }, mail.subject.orEmpty(), mail.body.orEmpty(),
            mail.mimeType ?: MimeTypeMail.HTML.value,
            mail.attachments.filter { it.path != null }.map { attachmentDataOf(it) }
        )

        /** A file of the device read for sending. */
        private fun attachmentDataOf(attachment: Attachment) = MailData.AttachmentData(
            attachment.filename, attachment.mediaType ?: URLConnection.guessContentTypeFromName(attachment.filename)
                ?: "application/octet-stream", Base64.encodeToString(File(attachment.path).readBytes(), Base64.NO_WRAP)
        )
    }
}
