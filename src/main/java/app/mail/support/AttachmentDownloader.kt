/*
 * Queues e-mail attachment downloads through Android's DownloadManager and records each one in the
 * app database so its completion can be matched later. download builds the server URI, adds the
 * account headers, enqueues the request, then stores the returned request id against the
 * attachment id and posts a begin event. onDownloadComplete, in the companion, gets a finished
 * request id and looks up the stored row by that id. It then asks DownloadManager for the status
 * and local file, saves the path on success, and posts a success or fail event. A completion is
 * recognized only if download has already stored its request id in the row.
 */
package app.mail.support

import app.mail.account.AccountSession
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.database.AttachmentDownload
import br.com.obnelia.appmail.model.Attachment
import br.com.obnelia.appmail.requests.retrofit.helper.UOEnvironmentHelper
import br.com.obnelia.appmail.requests.retrofit.helper.UOHeaderHelper
import events.DownloadBeginEvent
import events.DownloadFailEvent
import events.DownloadSuccessEvent
import app.logging.AppLogger
import notification.AttachmentDownloadNotification
import org.greenrobot.eventbus.EventBus

class AttachmentDownloader(context: Context) {

    /**
     * Null when the service is missing or not a DownloadManager; download then gets request id 0
     * and returns false.
     */
    private val downloadManager: DownloadManager? = context.getSystemService(
        Context.DOWNLOAD_SERVICE
    ) as? DownloadManager

    /**
     * Key passed to fetchRemoteConfigValue with an empty default; its value is appended directly
     * after the base URL to form the endpoint path.
     */
    private val remoteConfigKey: String = "services_mail_attachment"

    private fun addHeaders(request: DownloadManager.Request, accountEmail: String) {
        // Each key/value pair returned for this account becomes one HTTP header on the download
        // request.
        val headers = UOHeaderHelper.getHeaders(true, accountEmail)
        headers.forEach { header ->
            request.addRequestHeader(
                header.key,
                header.value
            )
        }
    }

    internal fun buildDownloadUri(
        attachment: Attachment,
        folder: String,
        uid: Int,
        email: String
    ): Uri {
        // Plain string concatenation with no separator added, so the configured path must fit
        // directly onto the end of the base URL.
        val url = Uri.parse(
            UOEnvironmentHelper.getBaseUrl() + fetchRemoteConfigValue(remoteConfigKey, "")
        ).buildUpon()
        url.appendQueryParameter("folder", folder)
        url.appendQueryParameter("email", email)
        url.appendQueryParameter("uid", uid.toString())
        // Inline images are addressed by content id, regular attachments by name
        if (attachment.cid == null) {
            url.appendQueryParameter("filename", attachment.filename)
        } else {
            url.appendQueryParameter("cid", attachment.cid)
        }
        // Example: folder "INBOX", uid 42 and filename "a.pdf" give
        // "...?folder=INBOX&email=...&uid=42&filename=a.pdf", with values encoded by Uri.Builder.
        return url.build()
    }

    fun download(
        attachmentId: String,
        attachment: Attachment,
        folderName: String,
        uid: Int
    ): Boolean {
        AppLogger.d("download", "attachmentId[$attachmentId]")

        // The same account id fills the email query parameter and selects the request headers.
        val accountEmail = AccountSession.currentAccountId()
        val uri = buildDownloadUri(attachment, folderName, uid, accountEmail)

        // Every character other than ASCII letters, digits, dots and hyphens becomes an
        // underscore, e.g. "my file(1).pdf" becomes "my_file_1_.pdf"; the notification title keeps
        // the original name.
        val filenameSafe = attachment.filename.replace(Regex("[^a-zA-Z0-9\\.\\-]"), "_")
        val extension = attachment.extension.lowercase()

        // The extension is added only when the name lacks it. Filename "a b" with extension "TXT"
        // gives "a_b.txt"; "a.txt" stays "a.txt".
        val fullName = if (extension.isNotBlank() && !filenameSafe.lowercase().endsWith(".$extension")) "$filenameSafe.$extension" else filenameSafe

        // Any throwable while building or enqueuing the request is logged and turned into 0, the
        // same value as a missing DownloadManager, so the caller gets false.
        val requestId: Long = try {
            val request = DownloadManager.Request(uri).apply {
                setTitle(attachment.filename)
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                setAllowedOverMetered(true)
                setAllowedOverRoaming(true)
                setAllowedNetworkTypes(
                    DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
                )
                setMimeType(attachment.mediaType)
                setDescription(AppMail.appContext.getString(R.string.download_description))
                // The sanitized name is used for the file in the public Downloads directory.
                setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    fullName
                )
            }
            addHeaders(request, accountEmail)
            downloadManager?.enqueue(request) ?: 0L
        } catch (e: Throwable) {
            AppLogger.e("DOWNLOAD", "Error to download file ${attachment.filename}", e)
            0L
        }

        // Only positive ids are tracked; 0 means nothing was queued, so no row is written and no
        // event is posted.
        if (requestId > 0L) {
            // Rows are keyed by attachment id, so downloading the same attachment again reuses its
            // row.
            var attachmentDownload = AppMail.database.attachmentDownloadDao()[attachmentId]
            if (attachmentDownload == null) {
                val item = AttachmentDownload(
                    attachmentId,
                    attachment.filename,
                    attachment.mediaType,
                    "",
                    requestId
                )
                AppMail.database.attachmentDownloadDao().add(item)
            } else {
                // Clearing the path and replacing the request id marks the row as pending again,
                // so getByRequestId matches the new download and no longer matches the older id.
                attachmentDownload.path = ""
                attachmentDownload.requestId = requestId
                AppMail.database.attachmentDownloadDao().update(attachmentDownload)
            }
            // Posted only after the row is saved, so a listener that reads the row finds the new
            // request id.
            EventBus.getDefault().post(DownloadBeginEvent(attachmentId))
            return true
        }
        return false
    }

    companion object {
        /**
         * Ids with no stored row, such as downloads not started by download, are ignored with no
         * event or notification.
         */
        fun onDownloadComplete(
            manager: DownloadManager?,
            requestId: Long,
            context: Context
        ) {
            AppLogger.d("UODownloadAttachmentManager", "Download received")
            val database = AppMail.database
            val attachmentDownloadDao = database.attachmentDownloadDao()
            val attachDownload = attachmentDownloadDao.getByRequestId(requestId)
            if (attachDownload != null) {
                AppLogger.d(
                    "UODownloadAttachmentManager",
                    "Recognized attachment id: ${attachDownload.attachmentId}"
                )
                var isDownloadOk = false
                var localUri = ""
                // Without a manager the status cannot be read, so the outcome stays a failure.
                if (manager != null) {
                    val query = DownloadManager.Query().apply {
                        setFilterById(requestId)
                    }
                    val cursor = manager.query(query)
                    // The query filters on one id, so only the first row matters; an empty cursor
                    // leaves the outcome as a failure.
                    if (cursor != null && cursor.moveToFirst()) {
                        val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                        val status = cursor.getInt(statusIndex)
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            val columnPath = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                            val data = cursor.getString(columnPath)
                            localUri = Uri.parse(data).path ?: ""
                            isDownloadOk = localUri.isNotBlank()
                        }
                    }
                    cursor?.close()
                }
                val resultEvent = if (isDownloadOk) {
                    // Clearing the request id stops later lookups by that id from matching; on
                    // failure the row keeps its request id and empty path.
                    attachDownload.requestId = null
                    attachDownload.path = localUri
                    attachmentDownloadDao.update(attachDownload)
                    DownloadSuccessEvent(attachDownload.attachmentId)
                } else {
                    DownloadFailEvent(attachDownload.attachmentId)
                }
                EventBus.getDefault().post(resultEvent)
                // A notification object is built for both outcomes, given the row and the success
                // flag.
                AttachmentDownloadNotification(context, attachDownload, isDownloadOk)
            }
        }
    }
}
