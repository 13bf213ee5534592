/*
 * Writes a local draft to the server's drafts and stores the uid the server returns on the same
 * local row. The body comes from MailSendStarterWorker.sendRequestOf. A draft deleted locally
 * before or during the request is not written back.
 */
package br.com.obnelia.appmail.worker

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.database.MailDraft
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.UOMailSendRequest

/**
 * Saves a local draft in the server's drafts, over its earlier copy there, and keeps the uid the server gave it.
 * A draft removed meanwhile is nothing to save; without a connection the work is retried.
 */
class SaveDraftWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val dao = AppMail.database.mailDraftDao()
        // A missing id reads as -1. A draft that is gone counts as success, with nothing to save.
        val draft = dao[inputData.getLong(MAIL_DRAFT_ID, -1)] ?: return Result.success()
        val mail = draft.mail ?: return Result.failure()
        // The request is built with true and the draft's earlier server uid, together with the
        // same body a send would use.
        val request = UOMailSendRequest(MailSendStarterWorker.sendRequestOf(draft.email, mail), true, draft.remoteUid)
        request.execute()
        // Without a uid, only a missing connection leads to a retry; every other error fails the
        // work.
        val uid = request.uid ?: return if (request.failure?.code == Error.WITHOUT_CONNECTION) Result.retry() else Result.failure()
        // The row is read again after the request, so a draft deleted while the request ran is not
        // recreated. Otherwise, a copy with the new uid is added under the same id.
        if (dao[draft.id!!] != null) dao.add(MailDraft(draft.email, draft.mailJson, uid, draft.reference).also { it.id = draft.id })
        return Result.success()
    }

    companion object {
        private const val MAIL_DRAFT_ID = "mail_draft_id"

        /**
         * Each call enqueues a separate work with no delay, tag or unique name, so saving twice
         * runs two works.
         */
        fun enqueue(draftId: Long, context: Context) {
            val request = OneTimeWorkRequestBuilder<SaveDraftWorker>().setInputData(workDataOf(MAIL_DRAFT_ID to draftId)).build()
            WorkManager.getInstance(context).enqueue(request)
        }
    }
}
