/*
 * Binds one subfolder row: icon, name and unread count come from the item's folder. A tap forwards
 * that folder to onFolderSelected on the list's callbacks. Taps are ignored in selection mode.
 * Through the WeakReference, taps do nothing once the callbacks are gone.
 */
package app.folder.ui

import android.view.View
import app.mail.folderlist.BoxCallbacks
import app.mail.folderlist.FolderListState
import app.ui.binding.FolderItemBinding
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.recyclerview.ItemBox
import java.lang.ref.WeakReference

class FolderViewHolder(
    private val binding: FolderItemBinding
) : BaseItemHolder(binding.root) {

    override fun bind(data: ItemBox?, folder: Folder, position: Int, folderListState: FolderListState) {
        // Footer positions get no icon, text or listener.
        if(folderListState.isFooter(position)) return
        // Needs the item's folder: the row shows and opens the subfolder, not the folder listed.
        val boxFolder = data?.folder?: return
        val folderTitle = boxFolder.displayName()
        binding.folderIcon.setImageResource(boxFolder.folderImageResourceId)
        binding.folderName.text = folderTitle
        binding.unreadCountView.text = boxFolder.unreadCountText()
        val boxCallbacksHolder = folderListState.listenerRef
        containerView.setOnClickListener { onFolderClick(folderListState, boxCallbacksHolder, boxFolder, it) }
    }

    companion object {

        private fun onFolderClick(folderListState: FolderListState, boxCallbacksHolder: WeakReference<BoxCallbacks?>, folder: Folder, v: View) {
            // Navigation is blocked while the list is in selection mode.
            if(folderListState.isSelectionMode) return
            boxCallbacksHolder.get()?.onFolderSelected(folder)
        }

    }
    
}
