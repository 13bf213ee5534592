/*
 * Drives a folder-browsing list in which position 0 is always the breadcrumb, followed by the rows
 * from submitList. setPath and submitList each rebuild items and redraw everything. Clicks on
 * crumbs, folders, files and the retry button go to the single Listener.
 */
package listing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ButtonTextBinding
import app.ui.binding.FolderItemBinding
import app.ui.binding.ProgressItemBinding
import app.util.formatSize
import br.com.obnelia.app.mail.drive.data.FileData
import br.com.obnelia.app.mail.drive.data.FolderData
import br.com.obnelia.appmail.R

/** The rows of a drive folder: the breadcrumb first, then subfolders, files and a loading, load-more or retry row. */
class FolderListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Path is only ever made by update(); callers submit the other kinds.
     */
    sealed class Item {
        data class Path(val folders: List<FolderData>) : Item()
        data class Folder(val id: Int, val name: String) : Item()
        data class File(val data: FileData) : Item()
        data object LoadMore : Item()
        data object Loading : Item()
        data object Empty : Item()
    }

    interface Listener {
        fun onRetry()
        fun onBreadcrumbClick(folderData: FolderData)
        fun onFolderClick(folder: Item.Folder)
        fun onFileClick(file: Item.File)
    }

    /**
     * Without a listener, clicks do nothing.
     */
    private var listener: Listener? = null

    /**
     * Kept apart from rows so that either can change without resending the other.
     */
    private var path: List<FolderData> = emptyList()

    private var rows: List<Item> = emptyList()

    /** The rows as shown, the breadcrumb at position 0. */
    var items: List<Item> = listOf(Item.Path(path))
        private set

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** The path from the folder shown (first) back to the root (last). */
    fun setPath(path: List<FolderData>) {
        this.path = path
        update()
    }

    fun submitList(list: List<Item>) {
        rows = list
        update()
    }

    private fun update() {
        // The breadcrumb is always prepended, so submitted rows start at position 1.
        items = listOf(Item.Path(path)) + rows
        // Every row is rebound on each change; there is no diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * LoadMore and Loading share the progress row, and Empty shows the retry button.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is Item.Path -> PATH
        is Item.Folder, is Item.File -> ENTRY
        Item.LoadMore, Item.Loading -> LOADING
        Item.Empty -> RETRY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = when (viewType) {
            // The scroll view holds a single LinearLayout, which bindPath reaches through
            // getChildAt(0).
            PATH -> HorizontalScrollView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(LinearLayout(parent.context))
            }
            ENTRY -> FolderItemBinding.inflate(inflater, parent, false).root
            LOADING -> ProgressItemBinding.inflate(inflater, parent, false).root
            else -> ButtonTextBinding.inflate(inflater, parent, false).root
        }
        // A plain holder is enough, because each bind looks up its views again from itemView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is Item.Path -> bindPath((holder.itemView as ViewGroup).getChildAt(0) as LinearLayout, item.folders)
            is Item.Folder -> FolderItemBinding.bind(holder.itemView).apply {
                folderName.text = item.name
                // The size text is cleared, because a recycled holder may have shown a file's
                // size.
                unreadCountView.text = ""
                root.setOnClickListener { listener?.onFolderClick(item) }
            }
            is Item.File -> FolderItemBinding.bind(holder.itemView).apply {
                folderName.text = item.data.name
                // For files, the side text shows the formatted size in place of a count.
                unreadCountView.text = formatSize(item.data.sizeBytes.toDouble())
                root.setOnClickListener { listener?.onFileClick(item) }
            }
            Item.Empty -> ButtonTextBinding.bind(holder.itemView).apply {
                messageText.setText(R.string.drive_load_error)
                actionButton.setText(R.string.drive_retry)
                actionButton.setOnClickListener { listener?.onRetry() }
            }
            else -> {}
        }
    }

    /** The crumbs from the root to the folder shown; a tap on one goes back to it. */
    private fun bindPath(crumbs: LinearLayout, folders: List<FolderData>) {
        crumbs.removeAllViews()
        // The path runs from the shown folder to the root, so it is reversed: [C, B, root]
        // displays as "root › B › C".
        folders.asReversed().forEachIndexed { index, folder ->
            crumbs.addView(TextView(crumbs.context).apply {
                // Every crumb after the first gets the separator before its name.
                text = if (index == 0) folder.name else " › ${folder.name}"
                setPadding(8, 16, 8, 16)
                setOnClickListener { listener?.onBreadcrumbClick(folder) }
            })
        }
    }

    /**
     * These view types are also used as the branches of onCreateViewHolder.
     */
    private companion object {
        const val PATH = 0
        const val ENTRY = 1
        const val LOADING = 2
        const val RETRY = 3
    }
}
