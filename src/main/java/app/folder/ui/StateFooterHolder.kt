/*
 * Binds the footer message from FolderListState.state. EMPTY shows the no-messages text. NO_MORE
 * shows the no-more text, except in outbox and draft folders, where the text is cleared. Any other
 * state leaves the text as it was.
 */
package app.folder.ui

import app.mail.folderlist.FolderListState
import app.mail.folderlist.ListState
import app.ui.binding.MsgItemBinding
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.recyclerview.ItemBox

class StateFooterHolder(private val binding: MsgItemBinding) : BaseItemHolder(binding.root) {

    override fun bind(boxItem: ItemBox?, folder: Folder, position: Int, folderListState: FolderListState) {
        when (folderListState.state) {
            ListState.EMPTY -> {
                binding.messageText.setText(R.string.message_no_messages)
            }
            ListState.NO_MORE -> {
                if (folder.isOutboxOrDraft) {
                    binding.messageText.text = ""
                } else {
                    binding.messageText.setText(R.string.message_no_more_messages)
                }
            }

            else -> {}
        }
    }
}
