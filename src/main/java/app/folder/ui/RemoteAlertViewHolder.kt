/*
 * Binds a remote alert card from the item's alert. The card shows a bold title, the message and an
 * optional button that opens the first action's URL. Its icon depends on whether the current
 * account is premium. Footer and selection mode are not checked here.
 */
package app.folder.ui

import app.mail.account.AccountSession
import android.view.View
import app.mail.folderlist.FolderListState
import app.ui.binding.CardItemBinding
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.RemoteAlertData
import br.com.obnelia.appmail.model.recyclerview.ItemBox
import browser.LinkOpener

class RemoteAlertViewHolder(
        private val binding: CardItemBinding
): BaseItemHolder(binding.root) {

    override fun bind(data: ItemBox?, folder: Folder, position: Int, folderListState: FolderListState) {
        val remoteAlert = data?.alert!!
        binding.boldText.text = remoteAlert.title
        binding.titleText.text = remoteAlert.message
        // Only the first action is used. An alert with no actions hides the button.
        val action = remoteAlert.actions.firstOrNull()
        binding.button.visibility = if (action == null) View.GONE else View.VISIBLE
        binding.button.text = action?.title
        // The listener is set even when the button is hidden; the null check makes it inert in
        // that case.
        binding.button.setOnClickListener { if (action != null) onActionClick(action, this, it) }
        binding.image.setImageResource(getAlertIcon())
    }

    private fun getAlertIcon(): Int {
        // Evaluated on every bind, so a change of account or premium status shows the other icon
        // on the next bind.
        return if (AccountSession.isPremium(AccountSession.currentAccount())) R.drawable.ic_alert_ultima_mensagens else R.drawable.ic_alert_lixeira_spam
    }

    companion object {

        private fun onActionClick(action: RemoteAlertData.Action, vh: RemoteAlertViewHolder, v: View) {
            val url = action.url
            // Null or empty URLs are ignored; only a non-empty string reaches LinkOpener.
            if(url == null || url.isEmpty()) return
            LinkOpener.open(vh.itemView.context, url)
        }

    }

}
