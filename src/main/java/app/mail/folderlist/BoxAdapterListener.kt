package app.mail.folderlist

import androidx.fragment.app.DialogFragment
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.MailPreview

/** The mailbox screen as its folder list reports to it (BoxFragment passes its rows' taps on). */
interface BoxAdapterListener {
    fun onSubfolderSelected(folder: Folder)
    fun onEmptyFolder(folder: Folder)
    fun onStarToggled(mailPreview: MailPreview)
    fun onSelectionCount(count: Int, total: Int)
    fun onSelectionModeChanged(enabled: Boolean, fromUser: Boolean)
    fun onMailPreviewClicked(mailPreview: MailPreview)
    fun onMailClicked(id: Long, mail: Mail)
    fun onNewFeatureAnswer(isPositive: Boolean)
    fun showNewsletter(dialog: DialogFragment)
    val isSelectionMode: Boolean
}
