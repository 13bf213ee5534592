/*
 * Shows one filtered level of mail folders in a recycler view and keeps every pushed level on a
 * stack, while the adapter displays only the most recent push.
 */
package app.ui

import app.mail.search.FolderAdapter
import br.com.obnelia.appmail.custom.UORecyclerView
import br.com.obnelia.appmail.model.Folder
import java.util.Stack

class FolderTree(
    rcFolder: UORecyclerView,
    folderFrom: Folder,
    listener: FolderAdapter.FolderListener
) {

    val recyclerView: UORecyclerView = rcFolder
    val parentFolder: Folder = folderFrom
    val adapter: FolderAdapter = FolderAdapter(listener = listener)

    val folderStack: Stack<Array<Folder>> = Stack()
    var currentFolder: Folder? = null

    init {
        rcFolder.adapter = adapter
        rcFolder.decoration.setEnabled(true)
    }

    /**
     * Example: if the parent has no subfolders, an entry with the parent's own name is dropped; if
     * it has subfolders, that entry stays.
     */
    fun pushFolders(folders: Array<Folder>) {
        // Rascunhos, enviados e caixa de saída ficam de fora; a pasta de origem só entra se tiver subpastas.
        val filtered =
            folders.filter { folder ->
                folder.folderType != Folder.FolderType.DRAFT.value &&
                    folder.folderType != Folder.FolderType.SENT.value &&
                    folder.folderType != Folder.FolderType.OUTBOX.value &&
                    (
                        parentFolder.hasSubfolders ||
                            folder.folderName != parentFolder.folderName
                        )
            }.toTypedArray()

        // Pushed before display, so the top of the stack matches what the adapter shows.
        folderStack.push(filtered)
        adapter.setFolders(filtered)
        adapter.refresh()
    }
}
