/*
 * Plain records for the drive screens: folders, files with their virus-check status, one page of a
 * folder listing with its page and total pages, and the short form kept once a file is attached.
 * All but ChildrenData are Serializable, so they can be put in bundles and intents.
 */
package br.com.obnelia.app.mail.drive.data

import java.io.Serializable

/** A drive folder; the root is FolderData(-1, "Meu Drive"). */
data class FolderData(val id: Int, val name: String) : Serializable

/** A drive file: its download address (uri) and the state of its virus check. */
data class FileData(
    val id: Long,
    val name: String,
    val contentType: String,
    val sizeBytes: Long,
    val uri: String,
    var status: FileStatus
) : Serializable

/** One page of a drive folder's listing. */
data class ChildrenData(val folders: List<FolderData>, val objects: List<FileData>, val pagination: Pagination) {
    data class Pagination(val page: Int, val totalPages: Int)
}

/** A drive file attached to a mail being written. */
data class FileAttached(val id: Long, val contentType: String, val name: String, val sizeBytes: Long) : Serializable
