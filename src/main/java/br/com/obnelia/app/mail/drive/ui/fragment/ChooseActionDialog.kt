/*
 * A list dialog offering two choices for one FileData. Picking one reports it to the listener.
 * Every dismissal, including the one that follows a pick, then calls the listener's onDismiss. The
 * listener is a plain field, so it must be set through setActionListener before the dialog is
 * used, or choices go nowhere.
 */
package br.com.obnelia.app.mail.drive.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import br.com.obnelia.app.mail.drive.data.FileData
import br.com.obnelia.appmail.R
import drive.browse.FileAction

/** Asks what to do with a drive file: preview it or attach it to the mail. */
class ChooseActionDialog(private val fileData: FileData) : DialogFragment() {

    interface Listener {
        fun onAction(fileData: FileData, action: FileAction)
        fun onDismiss()
    }

    private var listener: Listener? = null

    fun setActionListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(fileData.name)
            .setItems(arrayOf(getString(R.string.drive_action_preview), getString(R.string.drive_action_attach))) { _, which ->
                listener?.onAction(fileData, if (which == 0) FileAction.PREVIEW else FileAction.ATTACHMENT)
            }
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }
}
