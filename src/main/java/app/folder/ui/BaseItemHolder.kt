/*
 * Base row holder for the folder list; bind takes item, folder, position and shared list state,
 * and does nothing unless overridden.
 */
package app.folder.ui

import android.view.View
import app.mail.folderlist.FolderListState
import app.ui.touch.ItemTouchCallback
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.recyclerview.ItemBox

abstract class BaseItemHolder(itemView: View) :
    ItemTouchCallback.BaseHolder(itemView) {
    open fun bind(box: ItemBox?, folder: Folder, position: Int, folderListState: FolderListState) {
    }
}
