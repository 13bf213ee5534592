package br.com.obnelia.appmail.database

import java.io.File

/**
 * A download of an attachment to the device: [requestId] is the DownloadManager request while it runs, [path] the
 * local file once it has finished.
 */
class AttachmentDownload(
    val attachmentId: String,
    val filename: String?,
    val mediaType: String?,
    var path: String,
    var requestId: Long?,
) {
    /** Whether the downloaded file is on the device. */
    fun exists(): Boolean = path.isNotBlank() && File(path).exists()
}
