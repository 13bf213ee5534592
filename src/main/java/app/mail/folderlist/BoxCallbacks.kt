/*
 * Calls that a folder list's rows make on the list's owner: taps on folders and mails, star and
 * selection changes, retry, dialogs and the news answer. BoxFragment implements them all by
 * passing each one on to its host activity.
 */
package app.mail.folderlist

import androidx.fragment.app.DialogFragment
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.MailPreview

/** Taps on the rows of a folder's list, as the row holders report them. */
interface BoxCallbacks {
    fun onFolderSelected(folder: Folder)

    /** The trash/spam header: empty the folder. */
    fun onEmptyFolderRequested(folder: Folder)
    fun onStarChanged(mail: MailPreview)
    fun onSelectionCountChanged(count: Int, total: Int)
    fun onSelectionModeChanged(enabled: Boolean, fromUser: Boolean)
    fun onMailClick(mail: MailPreview)
    fun onMailItemClick(id: Long, mail: Mail)
    fun onRetry()
    fun showDialog(dialog: DialogFragment)
    fun onNewsToggle(accepted: Boolean)
}
