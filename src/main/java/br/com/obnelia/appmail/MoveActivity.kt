/*
 * Builds its layout in code, a toolbar titled with the number of mails over a folder list, then
 * requests the account's folders. The first level shows folders with an empty path. Tapping a
 * folder with subfolders pushes a level onto FolderTree's stack: that folder, then its direct
 * children. Back pops a level. Tapping a folder that heads its level, or one without subfolders,
 * returns it as "folder_to" with RESULT_OK. allFolders keeps the full list, so each level is
 * filtered from it without another request.
 */
package br.com.obnelia.appmail

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.mail.account.AccountSession
import app.mail.base.BaseMailActivity
import app.mail.search.FolderAdapter
import app.ui.FolderTree
import br.com.obnelia.appmail.custom.UORecyclerView
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.parcelable.FolderParcelable
import br.com.obnelia.appmail.requests.retrofit.UOFoldersRequest

/**
 * The folder picker of a move: lists the account's folders (a folder with subfolders opens its
 * level, headed by itself) and returns the chosen one as "folder_to".
 */
class MoveActivity : BaseMailActivity(), FolderAdapter.FolderListener, UOFoldersRequest.Listener {

    private lateinit var folderTree: FolderTree
    private var allFolders: Array<Folder> = emptyArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a folder_from extra, the inbox is taken as the source folder.
        val folderFrom = intent.getParcelableExtra<FolderParcelable>("folder_from")?.folder ?: Folder.folderInbox()
        // Defaults to 1, so the title uses the singular form.
        val count = intent.getIntExtra("list_mail_size", 1)
        val toolbar = Toolbar(this).apply {
            title = resources.getQuantityString(R.plurals.move_mails_title, count, count)
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener { onBackPressed() }
        }
        val list = UORecyclerView(this).apply { id = R.id.move_folder_list }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        })
        folderTree = FolderTree(list, folderFrom, this)
        showLoading(getString(R.string.move_loading_folders))
        UOFoldersRequest(AccountSession.currentAccount(), this).enqueue()
    }

    override fun onFoldersSuccess(folders: Array<Folder>) {
        hideLoading()
        allFolders = folders
        // Only folders whose path is empty make up the first level.
        folderTree.pushFolders(folders.filter { it.path.isEmpty() }.toTypedArray())
    }

    override fun onFoldersError(error: Error) {
        hideLoading()
        showAlert(getString(R.string.move_error_title), error.message ?: "", positiveAction = { finish() })
    }

    override fun onFolderClick(folder: Folder) {
        val level = folderTree.folderStack.lastOrNull()
        // A level's first entry is the folder it was opened from, so tapping it chooses that
        // folder instead of opening it again. For example, on the level [Work, Work's children],
        // tapping Work returns Work.
        if (folder.hasSubfolders && level?.firstOrNull() != folder) {
            // Direct children are the folders whose path equals the parent's name plus the
            // separator. Deeper folders have longer paths and appear only in their own level.
            val children = allFolders.filter { it.path == folder.folderName + Folder.SEPARATOR }
            folderTree.currentFolder = folder
            folderTree.pushFolders((listOf(folder) + children).toTypedArray())
            return
        }
        setResult(RESULT_OK, Intent().putExtra("folder_to", FolderParcelable(folder)))
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The first level is never popped. Back from it leaves the screen with no result set.
        if (folderTree.folderStack.size > 1) {
            folderTree.folderStack.pop()
            folderTree.adapter.setFolders(folderTree.folderStack.peek())
            folderTree.adapter.refresh()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /** The move of the mailbox's selected mails. */
        val selectionRequestCode = nextRequestCode()

        /** The move of the mail open in a reader. */
        val readingRequestCode = nextRequestCode()
    }
}
