/*
 * Binds the load-more failure row. It sets the fixed failure message and makes the button call
 * onRetry on the list's callbacks while they are still alive. Unlike the folder holders, no footer
 * or selection mode check is made.
 */
package app.folder.ui

import android.view.View
import app.mail.folderlist.BoxCallbacks
import app.mail.folderlist.FolderListState
import app.ui.binding.ButtonTextBinding
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.recyclerview.ItemBox
import java.lang.ref.WeakReference

class RetryViewHolder(
    private val binding: ButtonTextBinding
) : BaseItemHolder(binding.root) {

    override fun bind(data: ItemBox?, folder: Folder, position: Int, folderListState: FolderListState) {
        binding.messageText.setText(R.string.fail_load_more_message)
        val boxCallbacksHolder = folderListState.listenerRef
        binding.actionButton.setOnClickListener { onRetryClick(boxCallbacksHolder, it) }
    }
    
    companion object {

        private fun onRetryClick(boxCallbacksHolder: WeakReference<BoxCallbacks?>, v: View) {
            // Returns silently when the callbacks have been collected, so the retry is dropped.
            boxCallbacksHolder.get()?.onRetry()
        }

    }
    
}
