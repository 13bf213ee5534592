/*
 * Deletes mails on the server after a delay, so the caller can cancel the work while the undo
 * snackbar shows. buildRequest stores the account, the mail uids and the folder in the work's
 * input. doWork rebuilds them and hands them to UOMailDeleteRequest. The folder helpers in the
 * companion are internal, so MailMoveWorker writes and reads its folders with the same layout.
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
import br.com.obnelia.appmail.requests.retrofit.UOMailDeleteRequest
import java.util.concurrent.TimeUnit

/** Deletes mails of a folder on the server once the undo snackbar has passed. */
class MailDeleteWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Missing input cannot be fixed by running again, so each missing value fails the work without
     * a retry.
     */
    override fun doWork(): Result {
        val email = inputData.getString(KEY_EMAIL) ?: return Result.failure()
        val folder = folderOf(inputData, KEY_FOLDER, email) ?: return Result.failure()
        // The work keeps only the uids, so each mail is rebuilt from its uid with nothing else
        // attached.
        val mails = inputData.getIntArray(KEY_UIDS)?.map { MailAccessImpl(it, null) } ?: return Result.failure()
        // The worker reports success once the request is enqueued; it reads no result from the
        // request.
        UOMailDeleteRequest(mails, folder).enqueue()
        return Result.success()
    }

    companion object {
        /** How long the work waits for the snackbar's undo when it is enqueued with the snackbar. */
        const val UNDO_DELAY = 10_000L
        /**
         * Shared with MailMoveWorker, so both workers read the address and uids under the same
         * keys.
         */
        internal const val KEY_EMAIL = "email"
        internal const val KEY_UIDS = "uids"
        private const val KEY_FOLDER = "folder"

        /**
         * A folder takes two entries. For key "folder", the name goes under "folder" and the type
         * under "folder_type".
         */
        internal fun Data.Builder.putFolder(key: String, folder: Folder): Data.Builder =
            putString(key, folder.folderName).putInt("${key}_type", folder.folderType)

        /**
         * A missing name gives null. A missing type reads as 0. The rebuilt folder gets the
         * account's address.
         */
        internal fun folderOf(data: Data, key: String, email: String): Folder? =
            data.getString(key)?.let { Folder(it, data.getInt("${key}_type", 0), false, 0).apply { setUserEmail(email) } }

        /**
         * delay is in milliseconds; the work cannot start before it has passed.
         */
        @JvmStatic
        fun buildRequest(email: String, previews: List<MailPreview>, folder: Folder, delay: Long): OneTimeWorkRequest =
            OneTimeWorkRequestBuilder<MailDeleteWorker>()
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(
                    Data.Builder().putString(KEY_EMAIL, email).putIntArray(KEY_UIDS, previews.map { it.uid }.toIntArray())
                        .putFolder(KEY_FOLDER, folder).build()
                )
                .build()

        /**
         * Uses the 10,000 ms undo delay, which is 10 seconds.
         */
        @JvmStatic
        fun createRequest(email: String, previews: List<MailPreview>, folder: Folder): WorkRequest =
            buildRequest(email, previews, folder, UNDO_DELAY)
    }
}
