/*
 * Binds a section header row by setting its title from the item's section string. Footer positions
 * and items without a section leave the row unchanged.
 */
package app.folder.ui

import app.mail.folderlist.FolderListState
import app.ui.binding.SectionItemBinding
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.recyclerview.ItemBox

class SectionHolder(private val binding: SectionItemBinding) :
    BaseItemHolder(binding.root) {

    override fun bind(boxItem: ItemBox?, folder: Folder, position: Int, folderListState: FolderListState) {
        if (folderListState.isFooter(position)) return

        boxItem?.section?.let { section ->
            binding.sectionTitle.text = section
        }
    }
}
