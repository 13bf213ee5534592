/*
 * Shows a row's sending spinner only in the outbox and only while that row's mail is being sent.
 */
package app.mail.selection

import android.view.View
import app.ui.binding.MailItemBinding
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.recyclerview.ItemBox

/** The outbox rows' state: the spinner shows while the row's mail is being sent. */
class SelectionListener(private val folder: Folder) {
    fun onSelectionChanged(binding: MailItemBinding, box: ItemBox) {
        // Every other case hides it, so recycled rows never keep a spinner from an earlier
        // binding.
        binding.sendingProgress.visibility = if (folder.isOutbox && box.isSending) View.VISIBLE else View.GONE
    }
}
