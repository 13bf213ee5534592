/*
 * Shows one drive folder as a list of folder rows, file rows and a load-more, loading or empty
 * row, built from the states that FileListViewModel emits. A breadcrumb path comes from a
 * FolderNavigationViewModel scoped to the activity, so every instance of this list shares it.
 * Clicking a folder opens another instance of this fragment. Clicking a file opens a dialog, and
 * the chosen action is kept in pendingAction. It runs at once if the file is already cached, or
 * after the download screen posts its result. Scrolling the load-more row into view asks for the
 * next page.
 */
package br.com.obnelia.app.mail.drive.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.mail.support.fetchRemoteConfigValue
import app.util.formatSize
import app.util.openFile
import args.FolderListArgs
import br.com.obnelia.app.mail.drive.data.FileAttached
import br.com.obnelia.app.mail.drive.data.FileData
import br.com.obnelia.app.mail.drive.data.FolderData
import br.com.obnelia.app.mail.drive.ui.DriveActivity
import cache.FileCache
import app.ui.binding.FolderListBinding
import drive.browse.FileAction
import drive.browse.FileListViewModel
import drive.browse.FolderNavigationViewModel
import kotlinx.coroutines.launch
import listing.FolderListAdapter
import listing.FolderListAdapter.Item
import nav.NavIds
import navargs.FileSizeArgs
import org.koin.android.ext.android.get

/**
 * Acts as its own adapter listener and scroll listener, and both are registered in onViewCreated.
 */
internal class FolderListFragment
    : Fragment(),
        FolderListAdapter.Listener,
        View.OnScrollChangeListener
{
    private val navArgs: FolderListArgs? by navArgs<FolderListArgs>()

    private val viewModel: FileListViewModel by viewModels()

    // Set in onViewCreated before either collector starts. Because it is scoped to the activity,
    // the path survives navigating between folders.
    private lateinit var folderNavigationViewModel: FolderNavigationViewModel

    private val adapter = FolderListAdapter()

    // Non-null while a dialog is open. It is cleared only by the listener's onDismiss.
    private var chooseActionDialog: ChooseActionDialog? = null

    private lateinit var binding: FolderListBinding

    companion object {
        /**
         * This is a getter, so the remote value is read again on every check, and the string
         * default is parsed to a Long.
         */
        private val ATTACHMENT_SIZE_LIMIT get() = fetchRemoteConfigValue("constants_attachment_size_limit", "26214400").toLong()
    }

    // Holds only the most recently chosen action. A new choice replaces an earlier one that has
    // not run yet.
    private var pendingAction: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        return FolderListBinding.inflate(layoutInflater).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FolderListBinding.bind(view)
        binding.recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recycler.adapter = adapter

        adapter.setListener(this)

        binding.recycler.setOnScrollChangeListener(this)

        // Uses requireActivity() as the owner, so all fragments in this activity get the same
        // instance.
        folderNavigationViewModel = ViewModelProvider(requireActivity())[FolderNavigationViewModel::class.java]

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and starts again on return, which replays the latest
            // state to renderState.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect {
                    renderState(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                folderNavigationViewModel.pathFlow.collect {
                    // The adapter receives the path in the reverse of pathFlow's order.
                    adapter.setPath(it.reversed())
                }
            }
        }

        // Without nav args the folder id is -1, the root.
        viewModel.setFolderId(navArgs?.folderId ?: -1)
        // The folder is pushed onto the shared path only when the fragment was opened with args.
        navArgs?.let { folderNavigationViewModel.navigateTo(FolderData(it.folderId, it.folderName)) }

        // Runs the action chosen for a file once its download reports back
        getDownloadResult()?.observe(viewLifecycleOwner) {
            pendingAction?.invoke()
            // Cleared after running, so a later result with no new choice runs nothing.
            pendingAction = null
        }
    }

    override fun onRetry() {
        viewModel.load()
    }

    override fun onBreadcrumbClick(folderData: FolderData) {
        // Clicking the folder already shown does nothing. With no nav args the id is compared with
        // -1, the root's id.
        if(folderData.id == (navArgs?.folderId ?: -1)) return
        findNavController().run {
            val depth = folderNavigationViewModel.indexOf(folderData)
            // Pop back until the clicked folder is on top
            val levelsBack = currentBackStack.value.size - 1 -  depth
            for (x in 0 until levelsBack) {
                popBackStack()
            }
        }
    }

    override fun onFolderClick(folder: Item.Folder) {
        // The new instance gets the id and name as nav args, and its onViewCreated pushes them
        // onto the path.
        val directions = FolderListFragmentDirections.actionOpenFolder(folder.id, folder.name)
        findNavController().navigate(directions)
    }

    override fun onFileClick(file: Item.File) {
        // Clicks are ignored while a dialog is showing.
        if(chooseActionDialog != null) return
        val dialog = ChooseActionDialog(file.data)
        dialog.setActionListener(actionDialogListener)
        chooseActionDialog = dialog
        dialog.show(childFragmentManager, "choose_file_action_dialog")
    }

    private val actionDialogListener = object : ChooseActionDialog.Listener{
        override fun onAction(fileData: FileData, action: FileAction) {
            // A file past the attachment size limit cannot go with a mail: the size alert shows.
            if (action == FileAction.ATTACHMENT && fileData.sizeBytes > ATTACHMENT_SIZE_LIMIT) {
                // The alert receives the file's size formatted by formatSize.
                findNavController().navigate(NavIds.fileSize, FileSizeArgs(formatSize(fileData.sizeBytes.toDouble())).toBundle())
                return
            }
            // Called for every action that passes the size check, whether the file is cached or
            // not.
            viewModel.updateFileStatus(fileData)
            val fileCache = get<FileCache>()
            // The cache file is looked up by id and name. Whether it exists decides below between
            // running now and downloading first.
            val file = fileCache.fileFor(fileData.id,
                fileData.name, requireContext())

            pendingAction = when(action){
                FileAction.PREVIEW -> {
                    {
                        // If the fragment has no activity by the time the action runs, nothing is
                        // opened.
                        activity?.let {
                            it.openFile(file, fileData.contentType)
                        }
                    }
                }
                FileAction.ATTACHMENT -> {
                    {
                        activity?.let {
                            // The activity returns a FileAttached built from the file's id, type,
                            // name and size, then finishes.
                            val intent = Intent().apply{
                                this.putExtra(DriveActivity.RESULT_FILE_ATTACHED,
                                    fileData.run {
                                        FileAttached(id, contentType, name, sizeBytes)
                                    })
                            }

                            it.setResult(Activity.RESULT_OK, intent)
                            it.finish()
                        }
                    }
                }
            }

            // A cached file runs the action immediately. Otherwise the download screen gets the
            // name, uri, id as a string and the size, and the action waits for the result. With no
            // cached file and a blank uri, neither branch runs.
            if(file.exists()){
                pendingAction?.invoke()
            } else if(fileData.uri.isNotBlank()){
                findNavController().navigate(NavIds.download, Bundle().apply {
                    putString("name", fileData.name)
                    putString("path", fileData.uri)
                    putString("id", fileData.id.toString())
                    putLong("size", fileData.sizeBytes)
                })
            }

        }

        override fun onDismiss() {
            chooseActionDialog = null
        }
    }

    // Reads the key "result_arg_download_file_arg" on the current entry. The observer ignores the
    // Pair's contents and uses only the fact that a value arrived.
    private fun getDownloadResult(): MutableLiveData<Pair<*, *>>?{
        // The download dialog sets its result on the entry below it, which is this list's own.
        return findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData("result_arg_download_file_arg")
    }

    // Runs on every scroll change, so loadNextPage can be called several times while the load-more
    // row stays visible.
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val layoutManager = (binding.recycler.layoutManager as LinearLayoutManager)
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        // getOrNull covers the -1 that findLastVisibleItemPosition returns when no row is visible.
        val item = adapter.items.getOrNull(lastVisibleItemPosition)
        if(item is Item.LoadMore){
            viewModel.loadNextPage()
        }
    }

    private fun renderState(viewState: FileListViewModel.ViewState) {
        // Folders come first, then files, then a trailing load-more row. Example: 2 folders, 3
        // files and hasMore give 6 rows, the last being LoadMore.
        val items: List<Item> = when(viewState){
            is FileListViewModel.ViewState.ListingState -> {
                val items = mutableListOf<Item>()
                items.addAll(viewState.folders.map {
                    Item.Folder(it.id, it.name)
                })

                items.addAll(viewState.files.map {
                    Item.File(it)
                })

                if(viewState.hasMore)
                    items.add(Item.LoadMore)

                items
            }
            is FileListViewModel.ViewState.LoadingState ->{
                listOf(Item.Loading)
            }
            is FileListViewModel.ViewState.NoStorageState -> {
                // The list is left as it was, because nothing is submitted before leaving for the
                // storage screen. It opens once: the state replayed on a restart leaves it be.
                if (!viewModel.storageShown) findNavController().navigate(NavIds.storage)
                // Set even when the storage screen was already shown, so later NoStorageStates
                // never navigate again.
                viewModel.storageShown = true
                return
            }
            else -> {
                // Any other state shows a single empty row.
                listOf(Item.Empty)
            }
        }

        adapter.submitList(items)
    }

}
