/*
 * Gathers the drive graph and its destination ids in one place.
 */
package nav

import br.com.obnelia.appmail.R

/** The destinations of the drive's navigation graph. */
object NavIds {
    val graph = R.id.drive_graph
    val folderList = R.id.drive_folder_list
    val download = R.id.drive_download
    val storage = R.id.drive_storage
    val fileSize = R.id.drive_file_size
}
