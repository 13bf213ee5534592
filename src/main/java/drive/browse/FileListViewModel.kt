/*
 * Loads a drive folder's children page by page from DriveRepository and publishes them as a
 * ViewState flow. setFolderId resets paging, loadNextPage advances it, and load subscribes to the
 * repository call, whose result goes to appendPage or onLoadError. appendPage merges pages into
 * one ListingState with a hasMore flag, and onLoadError maps failures to NoStorageState or
 * ErrorState; both clear isLoading. setFolderId clears the shared CompositeDisposable and
 * onCleared disposes it.
 */
package drive.browse

import androidx.lifecycle.ViewModel
import br.com.obnelia.app.mail.drive.data.ChildrenData
import br.com.obnelia.app.mail.drive.data.FileData
import br.com.obnelia.app.mail.drive.data.FolderData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import repository.DriveRepository
import repository.NoStorageException

class FileListViewModel : ViewModel(), KoinComponent {
    private val repository: DriveRepository by inject()

    private val mutableState = MutableStateFlow<ViewState>(ViewState.LoadingState)

    /**
     * Same flow as stateFlow, typed nullable, though it never holds null.
     */
    val state: StateFlow<ViewState?> get() = mutableState

    val stateFlow: StateFlow<ViewState> get() = mutableState

    private val disposables = CompositeDisposable()

    private var folderId: Int? = null

    private var page = 0

    private var isLoading = false

    /** Set once the no-storage screen has been opened, so a state replayed on restart does not open it again. */
    var storageShown = false

    /**
     * Page 0 shows the loading state, while later pages keep the current listing on screen during
     * the fetch. isLoading blocks overlapping requests and is cleared in appendPage, onLoadError
     * and setFolderId.
     */
    fun load() {
        if (isLoading) return
        isLoading = true
        if (page == 0) {
            mutableState.value = ViewState.LoadingState
        }
        disposables.add(repository.getChildren(folderId, page).subscribe(::appendPage, ::onLoadError))
    }

    fun loadNextPage() {
        // Checked before the increment, so a call during a fetch does not skip a page.
        if (isLoading) return
        page += 1
        load()
    }

    fun setFolderId(folderId: Int) {
        // Calling again with the same id is ignored, so nothing is refetched. Another folder starts
        // at its first page, and a fetch still running for the previous one is dropped.
        if (this.folderId == null || this.folderId != folderId) {
            this.folderId = folderId
            page = 0
            isLoading = false
            // clear drops a running fetch but, unlike dispose, keeps the container usable for the
            // load below.
            disposables.clear()
            load()
        }
    }

    fun updateFileStatus(fileData: FileData) {
        when (val s = mutableState.value) {
            is ViewState.ListingState -> {
                // Sets the status on the matching file in place without assigning a new state, so
                // the flow emits nothing; other states or an unknown id change nothing.
                val file = s.files.firstOrNull { it.id == fileData.id }
                file?.status = fileData.status
            }
            else -> {
            }
        }
    }

    private fun appendPage(data: ChildrenData) {
        val folders: MutableList<FolderData>
        val files: MutableList<FileData>
        when (val s = mutableState.value) {
            is ViewState.ListingState -> {
                // Later pages append to copies of the current lists; page 0 or a non-listing state
                // starts empty, so a first page replaces old entries.
                if (page != 0) {
                    folders = s.folders.toMutableList()
                    files = s.files.toMutableList()
                } else {
                    folders = mutableListOf()
                    files = mutableListOf()
                }
            }
            else -> {
                folders = mutableListOf()
                files = mutableListOf()
            }
        }
        folders.addAll(data.folders)
        files.addAll(data.objects)
        // With pagination page 1 and 3 total pages, hasMore is 2 < 3, true; with page 2 it is 3 <
        // 3, false.
        mutableState.value = ViewState.ListingState(
            folders = folders,
            files = files,
            hasMore = (data.pagination.page + 1 < data.pagination.totalPages)
        )
        isLoading = false
    }

    private fun onLoadError(error: Throwable) {
        isLoading = false
        // page is not rolled back, so the next load retries the page that failed.
        mutableState.value = when(error) {
            is NoStorageException -> ViewState.NoStorageState
            else -> ViewState.ErrorState
        }
    }

    sealed class ViewState {
        data object LoadingState : ViewState() {
            override fun toString(): String {
                return "Loading"
            }
        }
        data class ListingState(val folders: List<FolderData>, val files: List<FileData>, val hasMore: Boolean) : ViewState() {
            override fun toString(): String {
                return "Listing(folders=$folders, files=$files, hasMore=$hasMore)"
            }
        }
        data object ErrorState : ViewState() {
            override fun toString(): String {
                return "Error"
            }
        }
        data object NoStorageState : ViewState() {
            override fun toString(): String {
                return "NoStorageFound"
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // After dispose, any subscription added later is disposed at once.
        disposables.dispose()
    }
}
