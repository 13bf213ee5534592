/*
 * Moves mails between two folders on the server after the undo delay, using the same input layout
 * as MailDeleteWorker. The address, the uids and both folders go into the work's input; doWork
 * rebuilds them and hands them to UOMailMoveRequest.
 */
package br.com.obnelia.appmail.worker

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.access.MailAccessImpl
import br.com.obnelia.appmail.requests.retrofit.UOMailMoveRequest
import br.com.obnelia.appmail.worker.MailDeleteWorker.Companion.KEY_EMAIL
import br.com.obnelia.appmail.worker.MailDeleteWorker.Companion.KEY_UIDS
import br.com.obnelia.appmail.worker.MailDeleteWorker.Companion.folderOf
import br.com.obnelia.appmail.worker.MailDeleteWorker.Companion.putFolder
import java.util.concurrent.TimeUnit

/** Moves mails from one folder to another on the server once the undo snackbar has passed. */
class MailMoveWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Missing input fails the work without a retry.
     */
    override fun doWork(): Result {
        val email = inputData.getString(KEY_EMAIL) ?: return Result.failure()
        // The target folder is read first, but the request takes the source folder first, so the
        // two must not be swapped.
        val to = folderOf(inputData, KEY_TO, email) ?: return Result.failure()
        val from = folderOf(inputData, KEY_FROM, email) ?: return Result.failure()
        val mails = inputData.getIntArray(KEY_UIDS)?.map { MailAccessImpl(it, null) } ?: return Result.failure()
        // The worker reports success once the request is enqueued; it does not wait for the move.
        UOMailMoveRequest(mails, from, to).enqueue()
        return Result.success()
    }

    companion object {
        /**
         * Both folders use the shared layout, so the keys also include "folder_to_type" and
         * "folder_from_type".
         */
        private const val KEY_TO = "folder_to"
        private const val KEY_FROM = "folder_from"

        /**
         * The parameter order is target, then source. delay is in milliseconds.
         */
        @JvmStatic
        fun buildRequest(email: String, previews: List<MailPreview>, to: Folder, from: Folder, delay: Long): OneTimeWorkRequest =
            OneTimeWorkRequestBuilder<MailMoveWorker>()
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(
                    Data.Builder().putString(KEY_EMAIL, email).putIntArray(KEY_UIDS, previews.map { it.uid }.toIntArray())
                        .putFolder(KEY_TO, to).putFolder(KEY_FROM, from).build()
                )
                .build()

        /**
         * Reuses MailDeleteWorker's 10-second undo delay, so a move and a delete made together
         * wait the same time.
         */
        @JvmStatic
        fun createRequest(email: String, previews: List<MailPreview>, to: Folder, from: Folder): WorkRequest =
            buildRequest(email, previews, to, from, MailDeleteWorker.UNDO_DELAY)
    }
}
