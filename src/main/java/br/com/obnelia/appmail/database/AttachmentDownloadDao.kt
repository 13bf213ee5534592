/*
 * Keeps one row per attachment in attachment_download, found by attachment id or by request id,
 * and written whole from an AttachmentDownload on add or update.
 */
package br.com.obnelia.appmail.database

import android.content.ContentValues
import android.database.Cursor

/** The attachments downloaded or being downloaded, by attachment id. */
class AttachmentDownloadDao internal constructor(private val helper: AppDatabase) {

    operator fun get(attachmentId: String): AttachmentDownload? =
        helper.rows(TABLE, "attachment_id = ?", arrayOf(attachmentId), ::read).firstOrNull()

    /**
     * The request id is passed as a string, and request_id's INTEGER affinity lets it match the
     * stored number; when several rows match, the first by rowid is returned.
     */
    fun getByRequestId(requestId: Long): AttachmentDownload? =
        helper.rows(TABLE, "request_id = ?", arrayOf(requestId.toString()), ::read).firstOrNull()

    /** The finished downloads (those with their local file's path), oldest first. */
    fun getDownloaded(): List<AttachmentDownload> = helper.rows(TABLE, "path != ''", emptyArray(), ::read)

    /**
     * insert returns -1 instead of throwing on a conflict, so adding an attachment id that already
     * has a row leaves the old row in place.
     */
    fun add(download: AttachmentDownload) {
        helper.writableDatabase.insert(TABLE, null, values(download))
    }

    fun update(download: AttachmentDownload) {
        helper.writableDatabase.update(TABLE, values(download), "attachment_id = ?", arrayOf(download.attachmentId))
    }

    private fun values(download: AttachmentDownload) = ContentValues().apply {
        put("attachment_id", download.attachmentId)
        put("filename", download.filename)
        put("media_type", download.mediaType)
        put("path", download.path)
        put("request_id", download.requestId)
    }

    /**
     * getDownloaded tells finished rows by a non-empty path, so a download still running is stored
     * with an empty path rather than NULL.
     */
    private fun read(cursor: Cursor) = AttachmentDownload(
        cursor.string("attachment_id")!!, cursor.string("filename"), cursor.string("media_type"),
        cursor.string("path")!!, cursor.long("request_id")
    )

    private companion object {
        const val TABLE = "attachment_download"
    }
}
