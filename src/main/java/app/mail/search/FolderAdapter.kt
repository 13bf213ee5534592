/*
 * The folder picker's list. setFolders swaps the array and refresh redraws every row, so both
 * calls are needed for a change to show. Each row shows the folder's display name and a mark for
 * subfolders, and a tap sends that folder to the listener.
 */
package app.mail.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FolderItemBinding
import br.com.obnelia.appmail.model.Folder

/** The rows of the folder picker: one per folder, a tap goes to [listener]. */
class FolderAdapter(private val listener: FolderListener) : RecyclerView.Adapter<FolderAdapter.Holder>() {

    interface FolderListener {
        fun onFolderClick(folder: Folder)
    }

    class Holder(val binding: FolderItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Empty until setFolders, so the list starts with no rows.
     */
    private var folders: Array<Folder> = emptyArray()

    /**
     * Does not notify the RecyclerView; call refresh afterwards.
     */
    fun setFolders(folders: Array<Folder>) {
        this.folders = folders
    }

    @Suppress("NotifyDataSetChanged")
    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = folders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(FolderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val folder = folders[position]
        holder.binding.folderName.text = folder.displayName()
        // The unread-count view is reused here: it shows a mark only for folders with subfolders.
        holder.binding.unreadCountView.text = if (folder.hasSubfolders) "\u203a" else ""
        // Gone for other folders, so that no empty view takes up room in recycled rows.
        holder.binding.unreadCountView.visibility = if (folder.hasSubfolders) View.VISIBLE else View.GONE
        holder.binding.root.setOnClickListener { listener.onFolderClick(folder) }
    }
}
