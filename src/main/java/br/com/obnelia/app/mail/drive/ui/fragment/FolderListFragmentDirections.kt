/*
 * Builds the NavDirections that open a subfolder: the action id plus the folder's id and name,
 * packed by FolderListArgs into the bundle the next FolderListFragment reads.
 */
package br.com.obnelia.app.mail.drive.ui.fragment

import androidx.navigation.NavDirections
import args.FolderListArgs
import br.com.obnelia.appmail.R

/** The actions of the drive's folder list. */
class FolderListFragmentDirections private constructor() {

    private data class ActionOpenFolder(val id: Int, val name: String) : NavDirections {
        override val actionId: Int = R.id.action_open_folder

        /**
         * A getter, so a fresh bundle is built each time the arguments are read.
         */
        override val arguments get() = FolderListArgs(id, name).toBundle()
    }

    companion object {
        /** Opens the folder [id] named [name] in a new folder list. */
        fun actionOpenFolder(id: Int, name: String): NavDirections = ActionOpenFolder(id, name)
    }
}
