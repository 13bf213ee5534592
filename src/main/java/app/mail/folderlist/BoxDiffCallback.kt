/*
 * Tells DiffUtil how FolderAdapter's rows changed between two lists. Both sizes count a trailing
 * footer row that has no ItemBox behind it. Any position past the items, which is only the footer,
 * therefore reads as null in both methods.
 */
package app.mail.folderlist

import androidx.recyclerview.widget.DiffUtil
import br.com.obnelia.appmail.model.recyclerview.ItemBox

/** The changes between two lists of FolderAdapter's rows; sizes count the footer row after them. */
class BoxDiffCallback(
    private val oldItems: List<ItemBox>,
    private val newItems: List<ItemBox>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size + 1

    override fun getNewListSize(): Int = newItems.size + 1

    /**
     * Same row means the same type plus the same preview uid and local id. A footer matches only a
     * footer, because null == null. Example: old has 3 items and new has 2, so the sizes are 4 and
     * 3, and old position 3 matches new position 2.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems.getOrNull(oldItemPosition)
        val newItem = newItems.getOrNull(newItemPosition)
        if (oldItem == null || newItem == null) return oldItem == newItem
        if (oldItem.type != newItem.type) return false
        return oldItem.mailPreview?.uid == newItem.mailPreview?.uid && oldItem.localId == newItem.localId
    }

    /**
     * Identity, not equality: a row whose ItemBox was swapped for a new object with equal content
     * is still rebound. The footer compares null === null, so it is never rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems.getOrNull(oldItemPosition)
        val newItem = newItems.getOrNull(newItemPosition)
        return oldItem === newItem
    }
}
