/*
 * Feeds a RecyclerView with a folder's ItemBox rows, followed by one footer row whose kind follows
 * the current ListState. getItemViewType turns each position into an integer type.
 * onCreateViewHolder turns that type into a holder over an inflated binding. onBindViewHolder
 * gives every holder its item, the folder, the position and the adapter itself, so holders can
 * read the selection and loading state kept here. Changing items or state triggers no redraw;
 * deselectAll is the only member that notifies.
 */
package app.mail.folderlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.folder.ui.BaseItemHolder
import app.folder.ui.DeleteDaysViewHolder
import app.folder.ui.EmptyViewHolder
import app.folder.ui.FolderViewHolder
import app.folder.ui.MailItemHolder
import app.folder.ui.NewsHolder
import app.folder.ui.NewsletterViewHolder
import app.folder.ui.RemoteAlertViewHolder
import app.folder.ui.RetryViewHolder
import app.folder.ui.SectionHolder
import app.folder.ui.StateFooterHolder
import app.mail.selection.SelectionListener
import app.ui.binding.ButtonTextBinding
import app.ui.binding.CardItemBinding
import app.ui.binding.FolderItemBinding
import app.ui.binding.ImageContainerBinding
import app.ui.binding.ProgressItemBinding
import app.ui.binding.MailItemBinding
import app.ui.binding.MsgItemBinding
import app.ui.binding.NewsItemBinding
import app.ui.binding.NewsletterStoriesBinding
import app.ui.binding.SectionItemBinding
import app.ui.binding.TitleRowBinding
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.recyclerview.ItemBox
import java.lang.ref.WeakReference

class FolderAdapter(
    override val folder: Folder,
    callbacks: BoxCallbacks?
) : RecyclerView.Adapter<BaseItemHolder>(), FolderListState {

    /**
     * Held weakly so the adapter does not keep the callback owner alive; get() can return null
     * once that owner is collected, or when null was passed in. The same reference is exposed as
     * listenerRef.
     */
    val callbackRef = WeakReference(callbacks)

    var items: MutableList<ItemBox> = mutableListOf()
    override var state: ListState = ListState.LOAD
    override var isSelectionMode: Boolean = false
    override var selectedCount: Int = 0
    override var listener: SelectionListener? = null
    override var isLoadingMore: Boolean = false
    override var pendingPosition: Int? = null
    override var isHighlightEnabled: Boolean = false
    override val listenerRef: WeakReference<BoxCallbacks?> = callbackRef

    // One extra row for the footer (load / fail / message)
    override fun getItemCount(): Int = items.size + 1

    /**
     * Ids follow positions, not items, so an item that moves takes the id of its new slot.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * With 3 items, positions 0 to 2 report their item's type and position 3 is the footer; in
     * state FAIL it reports the FAIL type. Items and footers share one value space, so an item of
     * type LOAD gets the same holder as the loading footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isFooter(position)) {
            state.toFooterType().value
        } else {
            items[position].type.value
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder {
        return when (viewType) {
            ItemBox.Type.FOLDER.value -> FolderViewHolder(
                FolderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            ItemBox.Type.MAIL.value, ItemBox.Type.LOCAL_MAIL.value ->
                MailItemHolder(
                    MailItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )

            ItemBox.Type.SECTION.value -> SectionHolder(
                SectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            ItemBox.Type.DELETE_ALL.value -> DeleteDaysViewHolder(
                TitleRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            ItemBox.Type.NEWS.value -> NewsHolder(
                NewsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            ItemBox.Type.FAIL.value -> RetryViewHolder(
                ButtonTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            ItemBox.Type.MSG.value -> StateFooterHolder(
                MsgItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            ItemBox.Type.LOAD.value -> EmptyViewHolder(
                ProgressItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            ItemBox.Type.NEWSLETTER_STORIES.value -> NewsletterViewHolder(
                NewsletterStoriesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            ItemBox.Type.ALERT.value -> RemoteAlertViewHolder(
                CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            else -> {
                // Any type value not matched above gets a plain holder over this layout's root.
                val view =
                    ImageContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
                FallbackHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseItemHolder, position: Int) {
        // getOrNull passes null for the footer position instead of throwing.
        holder.bind(items.getOrNull(position), folder, position, this)
    }

    /**
     * Redraws only rows whose flag actually changes. selectedCount and isSelectionMode are left
     * alone; exitSelectionMode resets those.
     */
    fun deselectAll() {
        items.forEachIndexed { index, item ->
            if (item.isSelected) {
                item.isSelected = false
                notifyItemChanged(index)
            }
        }
    }

    override fun isFooter(position: Int): Boolean {
        return position == items.size
    }

    override fun countMailItems(): Int {
        // Counts only MAIL rows, so LOCAL_MAIL rows are left out even though they use the same
        // holder.
        return items.count { it.type == ItemBox.Type.MAIL }
    }

    fun exitSelectionMode() {
        isSelectionMode = false
        selectedCount = 0
    }

    /**
     * Every state other than LOAD and FAIL shows the message footer.
     */
    private fun ListState.toFooterType(): ItemBox.Type = when (this) {
        ListState.LOAD -> ItemBox.Type.LOAD
        ListState.FAIL -> ItemBox.Type.FAIL
        else -> ItemBox.Type.MSG
    }

    private class FallbackHolder(view: LinearLayout) : BaseItemHolder(view)
}
