/*
 * Builds the drive's navigation graph in code once the layout is set. The folder list is the start
 * destination, and its folderId and folderName arguments default to an empty FolderListArgs. The
 * three dialogs are plain destinations of the same graph. RESULT_FILE_ATTACHED is the extra key
 * under which the caller reads the attached file.
 */
package br.com.obnelia.app.mail.drive.ui

import android.os.Bundle
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import app.base.BaseActivity
import args.FolderListArgs
import br.com.obnelia.app.mail.drive.ui.fragment.DownloadFileDialogFragment
import br.com.obnelia.app.mail.drive.ui.fragment.FileSizeAlertDialogFragment
import br.com.obnelia.app.mail.drive.ui.fragment.FolderListFragment
import br.com.obnelia.app.mail.drive.ui.fragment.NoStorageAlertDialogFragment
import br.com.obnelia.appmail.R
import nav.NavIds

/**
 * Hosts the drive's navigation: the folder lists (root first), the download, no-storage and file
 * size dialogs. Started for a result: RESULT_OK with the extra RESULT_FILE_ATTACHED (a FileAttached)
 * when the user attaches a file.
 */
class DriveActivity : BaseActivity() {

    companion object {
        const val RESULT_FILE_ATTACHED = "drive_result_file_attached_arg"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drive)
        title = getString(R.string.drive_title)
        val host = supportFragmentManager.findFragmentById(R.id.drive_nav_host) as NavHostFragment
        // FolderListArgs() with no arguments supplies the root folder's id and name as defaults,
        // so the start destination opens the root without being passed any arguments.
        val root = FolderListArgs()
        host.navController.graph = host.navController.createGraph(NavIds.graph, NavIds.folderList) {
            fragment<FolderListFragment>(NavIds.folderList) {
                argument("folderId") { type = NavType.IntType; defaultValue = root.folderId }
                argument("folderName") { type = NavType.StringType; defaultValue = root.folderName }
                // action_open_folder leads back to the same folderList destination, so each opened
                // folder pushes a new list and back returns to its parent.
                // FolderListFragmentDirections packs the id and name for this action.
                action(R.id.action_open_folder) { destinationId = NavIds.folderList }
            }
            dialog<DownloadFileDialogFragment>(NavIds.download)
            dialog<NoStorageAlertDialogFragment>(NavIds.storage)
            dialog<FileSizeAlertDialogFragment>(NavIds.fileSize)
        }
    }
}
