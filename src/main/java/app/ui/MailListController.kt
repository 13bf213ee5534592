/*
 * Drives one mail folder's RecyclerView: init builds the FolderAdapter and wires it to the list,
 * its dividers, infinite scroll, pull-to-refresh and swipe gestures. loadFolder chooses a source
 * by folder type: outbox rows come from the local database, drafts from DraftRepository, starred
 * and unread from inbox search requests, and any other folder from the list request. Results
 * return through the listener overrides into onMailsLoaded, appendMails or handleListError.
 * pageState and lastMailUid carry paging from the first load to onLoadMore. EventBus events patch
 * single rows, but only between startListeningEvents and stopListeningBus, while selection actions
 * change the selected rows and post change events.
 */
package app.ui

import app.analytics.AnalyticsScreen
import app.mail.account.AccountSession
import org.koin.java.KoinJavaComponent
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.mail.folderlist.BoxCallbacks
import app.mail.folderlist.FolderAdapter
import app.mail.folderlist.ListState
import app.mail.folderlist.BoxDiffCallback
import app.mail.selection.SelectionListener
import app.ui.touch.ItemTouchCallback
import app.logging.AppLogger
import app.mail.support.NewsCardFactory
import app.mail.support.RemoteAlertFactory
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.DraftData
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.SearchFilter
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.recyclerview.ItemBox
import br.com.obnelia.appmail.model.recyclerview.NewsLetterItemBox
import br.com.obnelia.appmail.requests.retrofit.UOMailListRequestAdapter
import br.com.obnelia.appmail.requests.retrofit.UOMailSearchRequest
import br.com.obnelia.appmail.requests.retrofit.listener.LoadCacheListener
import com.google.android.material.snackbar.Snackbar
import events.DraftAddedEvent
import events.DraftEventReplace
import events.DraftEventReplaceLocal
import events.DraftRemovedEvent
import events.ListChangedEvent
import events.MailPreviewUpdateEvent
import events.MailRemoveEvent
import events.MailSendingEvent
import events.MailSentEvent
import events.MailStarChangedEvent
import events.MailStarEvent
import events.MailsChangedEvent
import events.MailsReplacedEvent
import events.MailsUpdatedEvent
import events.NewMailsEvent
import events.OutboxMailAddedEvent
import events.ReadContactEvent
import events.ReadSearchResultEvent
import java.lang.ref.WeakReference
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import repository.DraftRepository
import repository.StoryService
import sending.SendMailManager
import widget.DividerDecoration
import widget.InfiniteScrollHelper

/**
 * The host listener and swipe gate are held only through WeakReferences, so the controller never
 * keeps them alive. Each callback into them is skipped once they are collected. The views,
 * handler, send manager and story service are held strongly.
 */
class MailListController(
    private val rcItemBox: RecyclerView,
    private val swipe: SwipeRefreshLayout,
    private val lnLoad: LinearLayout,
    folderSelected: Folder,
    adapterListener: BoxCallbacks,
    boxControllerListener: MailListListener, // não nullable
    touchHelperListener: ItemTouchCallback.ItemTouchListener,
    swipeListener: SwipeRefreshGate,
    private val handler: Handler,
    private val sendMailManager: SendMailManager,
    private val storyService: StoryService
) : UOMailListRequestAdapter.Listener,
    InfiniteScrollHelper.ScrollListener,
    LoadCacheListener,
    UOMailSearchRequest.Listener {

    // Listener mantido por WeakReference
    private val listenerRef: WeakReference<MailListListener?> = WeakReference(boxControllerListener)

    /**
     * If the gate has been collected, onSwipeRefresh treats the refresh as allowed, because of the
     * "?: true" fallback there.
     */
    private val swipeGateRef: WeakReference<SwipeRefreshGate?> = WeakReference(swipeListener)

    /**
     * Paging state shared with UOMailListRequestAdapter and read by the search requests. Every
     * first load resets it, and onLoadMore advances it before each later-page request.
     */
    private val pageState = MailListPaginator()
    /**
     * Holds the story-stream subscriptions made in appendMails; stopListeningBus clears them.
     */
    private val subscriptions = CompositeDisposable()


    /**
     * Lets the host veto a pull-to-refresh; consulted on every refresh gesture in onSwipeRefresh.
     */
    interface SwipeRefreshGate {
        fun canSwipeRefresh(): Boolean
    }

    /**
     * onLoadFromCache is forwarded unchanged from the request layer. onFolderLoaded fires after a
     * first page loads and also after a first-page list error. onError fires for every load
     * failure.
     */
    interface MailListListener {
        fun onLoadFromCache()
        fun onFolderLoaded(folder: Folder)
        fun onError(error: Error)
    }

    /**
     * Uid of the last MAIL row, written at the end of appendMails. It anchors the next page for
     * drafts and ordinary folders; while it is null, loadNextPage requests nothing for those
     * folders.
     */
    private var lastMailUid: Int? = null
    /**
     * Supplied by the host through setRefreshSnackbarRef; while that snackbar is shown,
     * pull-to-refresh is cancelled.
     */
    private var refreshSnackbarRef: WeakReference<Snackbar>? = null
    /**
     * Set by showNewMailsSnackbar, so a later refresh gesture can dismiss the snackbar it shows.
     */
    private var newMailsSnackbarRef: WeakReference<Snackbar>? = null
    /**
     * Written only at the end of selectAll; no other method here changes it.
     */
    var isAllSelected: Boolean = false

    // Componentes criados aqui
    val adapter: FolderAdapter = FolderAdapter(folderSelected, adapterListener)
    /**
     * Dragging is off (0) and rows swipe toward START; init turns swiping off for the outbox.
     */
    val touchHelper: ItemTouchCallback = ItemTouchCallback(0, ItemTouchHelper.START, touchHelperListener)


    // scrollListener (usa layoutManager + callback)
    private val scrollListener: InfiniteScrollHelper

    /**
     * The order matters: the layout manager must be assigned before InfiniteScrollHelper is built,
     * because its "!!" relies on the manager set a few lines above.
     */
    init {
        rcItemBox.adapter = adapter
        rcItemBox.layoutManager = LinearLayoutManager(rcItemBox.context)
        rcItemBox.setHasFixedSize(true)

        // Posts ListChangedEvent on full changes, inserts and removals. onItemRangeChanged is not
        // overridden, so a notifyItemChanged posts nothing, while notifyDataSetChanged does post
        // through onChanged.
        rcItemBox.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                postListChanged()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                postListChanged()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                postListChanged()
            }
        })

        // The predicate receives a row type value. This grey divider goes on every row that is
        // neither MAIL nor LOCAL_MAIL.
        rcItemBox.addItemDecoration(
            DividerDecoration(
                rcItemBox.context,
                R.drawable.grey_item_decoration,
                { it != ItemBox.Type.MAIL.value && it != ItemBox.Type.LOCAL_MAIL.value }
            )
        )
        // The padding decoration goes only on MAIL and LOCAL_MAIL rows, which are exactly the rows
        // the grey divider skips.
        rcItemBox.addItemDecoration(
            DividerDecoration(
                rcItemBox.context,
                R.drawable.padding_item_decoration,
                { it == ItemBox.Type.MAIL.value || it == ItemBox.Type.LOCAL_MAIL.value }
            )
        )

        // Passes this as the ScrollListener, so onLoadMore below is called as the user nears the
        // end of the list.
        scrollListener = InfiniteScrollHelper(
            rcItemBox.layoutManager!!,
            20,
            this
        )
        // Starts the helper's tracking from a clean state before it is attached.
        scrollListener.reset()
        rcItemBox.addOnScrollListener(scrollListener)

        // A pull gesture goes through onSwipeRefresh, which may cancel the refresh rather than
        // reload.
        swipe.setOnRefreshListener {
            onSwipeRefresh()
        }

        // ItemTouchHelper: ItemTouchHelper(touchHelper).attachToRecyclerView(...)
        ItemTouchHelper(touchHelper).attachToRecyclerView(rcItemBox)

        // Regras do touchHelper para OUTBOX
        val isOutbox = folderSelected.isOutbox
        // Outbox rows cannot be swiped away; every other folder keeps the START swipe.
        touchHelper.setSwipeEnabled(!isOutbox)

        // Listener de seleção no modo outbox
        adapter.listener = (
            if (isOutbox) SelectionListener(folderSelected)
            else null
        )
    }

    /**
     * Matches MAIL only. Because of that, the first-page cleanup in appendMails keeps LOCAL_MAIL
     * rows and header rows.
     */
    private fun isMailItem(box: ItemBox): Boolean = box.type == ItemBox.Type.MAIL

    /**
     * Listeners receive the given previews. Callers here pass rows that were deleted, marked
     * unread, or read from search or contacts.
     */
    private fun postMailsChanged(mails: List<MailPreview>) {
        EventBus.getDefault().post(MailsChangedEvent(mails))
    }


    /**
     * Matches the first row whose localId equals mailId, whatever its type. That row is rebuilt
     * from the new preview with the same local id, and its selection flag is copied over. Nothing
     * happens when no row matches.
     */
    private fun replaceLocalMail(mailId: Long, mailPreview: MailPreview) {
        val index = adapter.items.indexOfFirst { box -> box.localId == mailId }
        if (index >= 0) {
            adapter.items[index] =
                ItemBox(mailPreview, mailId).also {
                    it.isSelected = adapter.items[index].isSelected
                }
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * Removes only the first row whose preview uid matches. Rows without a preview are never
     * matched, and a missing uid leaves the list unchanged.
     */
    private fun removeMail(mail: MailPreview) {
        val index = adapter.items.indexOfFirst { it.mailPreview?.uid == mail.uid && it.mailPreview != null }
        if (index >= 0) {
            adapter.items.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

    /**
     * The row is rebuilt as a plain ItemBox(mail) and its selection is kept. When the uid is not
     * in the list, nothing changes.
     */
    private fun replaceMail(mail: MailPreview) {
        val index = adapter.items.indexOfFirst { it.mailPreview?.uid == mail.uid }
        if (index >= 0) {
            adapter.items[index] = ItemBox(mail).also { it.isSelected = adapter.items[index].isSelected }
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * The action button runs onRefreshClicked. The snackbar is remembered weakly, so
     * onSwipeRefresh can dismiss it without keeping it alive.
     */
    private fun showNewMailsSnackbar() {
        val snackbar = Snackbar.make(rcItemBox, R.string.error_sending_actions, Snackbar.LENGTH_LONG)
        snackbar.setAction(R.string.try_again) { view ->
            onRefreshClicked(view)
        }
        snackbar.setActionTextColor(ContextCompat.getColor(rcItemBox.context, R.color.button))

        snackbar.show()
        newMailsSnackbarRef = WeakReference(snackbar)
    }

    /**
     * clearList shows the loading panel and empties the rows, and loadFolder then resets pageState
     * for paged folders before fetching the first page again.
     */
    private fun onRefreshClicked(view: View) {
        clearList()
        loadFolder()
        EventBus.getDefault().post(MailsReplacedEvent(listOf(adapter.folder)))

        AppMail.analytics.trackEvent(
            AnalyticsScreen.LISTA_DE_EMAILS,
            "carregar_novos_emails"
        )
    }


    /**
     * Updates the first NEWSLETTER_STORIES row in place. If that row is no longer in the list, the
     * story data is dropped.
     */
    private fun setNewsletterData(newsletterBox: NewsLetterItemBox) {
        val index = adapter.items.indexOfFirst { it.type == ItemBox.Type.NEWSLETTER_STORIES }
        if (index >= 0) {
            adapter.items[index].setNewsLetterData(newsletterBox)
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * Shows the panel with its alert button and message, hides the spinner, and hides the list.
     * This is the reverse of showLoadingState's button and spinner choice.
     */
    private fun showEmptyState() {
        lnLoad.visibility = View.VISIBLE
        lnLoad.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        lnLoad.findViewById<Button>(R.id.btnAlert).visibility = View.VISIBLE
        lnLoad.findViewById<TextView>(R.id.messageTxt).visibility = View.VISIBLE
        swipe.visibility = View.GONE
    }

    /**
     * Looks only at LOCAL_MAIL rows whose localId equals mailId. It returns null rather than -1
     * when there is no match.
     */
    private fun findLocalMailIndex(mailId: Long): Int? {
        return adapter.items.indexOfFirst {
            it.localId != null && mailId == it.localId && it.type == ItemBox.Type.LOCAL_MAIL
        }.takeIf { it >= 0 }
    }

    /**
     * Returns -1 when there is no MAIL row. loadFolderAndSetState uses this to choose between a
     * next page and a full load.
     */
    private fun findFirstMailIndex(): Int {
        return adapter.items.indexOfFirst { it.type == ItemBox.Type.MAIL }
    }


    /**
     * Counts only MAIL rows and excludes local ones. The result is passed to the search and list
     * requests with each page.
     */
    private fun countMails(): Int {
        return adapter.items.count { it.type == ItemBox.Type.MAIL }
    }

    /**
     * Built once, on first use, with the account that is current at that moment. A later account
     * change does not rebuild it.
     */
    private val draftRepositoryLazy = lazy { DraftRepository(AccountSession.currentAccount()) }

    private fun getDraftRepository(): DraftRepository = draftRepositoryLazy.value

    /**
     * Finds the first remote or local mail row, so that inserted mails land below every header
     * row; it returns null when there is none.
     */
    private fun findFirstMailOrLocalIndex(): Int? {
        return adapter.items.indexOfFirst {
            it.type == ItemBox.Type.MAIL || it.type == ItemBox.Type.LOCAL_MAIL
        }.takeIf { it >= 0 }
    }

    /**
     * Reverses both loading and empty states: the panel is hidden and the list is shown.
     */
    private fun hideLoading() {
        lnLoad.visibility = View.GONE
        swipe.visibility = View.VISIBLE
    }

    /**
     * Success goes through onMailsLoaded with the local draft list, so the result's recents flag
     * decides between inserting and appending. Failure only reaches the host's onError.
     */
    private fun loadDrafts() {
        getDraftRepository().loadDrafts(
            adapter.folder,
            object : DraftRepository.Callback<DraftData> {
                override fun onSuccess(result: DraftData) {
                    onMailsLoaded(
                        result.draftRemoteList,
                        result.hasNext,
                        result.hasNew,
                        result.recents,
                        result.isFirst,
                        result.draftLocalList
                    )
                }

                override fun onError(error: Error) {
                    listenerRef.get()?.onError(error)
                }

            }
        )
    }

    /**
     * Reads the outbox for the current account on the calling thread, walking the DAO list in
     * reverse. Entries missing a mail or an id are skipped. Each row's sending flag comes from
     * sendMailManager.
     */
    private fun loadOutbox() {
        for (mailSend in AppMail.database.mailSendDao().getList(AccountSession.currentAccount()).asReversed()) {
            val mail = mailSend.mail
            if (mail != null && mailSend.id != null) {
                adapter.items.add(
                    ItemBox(
                        mail,
                        mailSend.id!!.toLong(),
                        sendMailManager.isSending(mailSend.id!!.toLong())
                    )
                )
            }
        }
        // The outbox has no paging, so the state is EMPTY when the whole list is empty and NO_MORE
        // otherwise.
        if (adapter.items.isEmpty()) {
            adapter.state = ListState.EMPTY
        } else {
            adapter.state = ListState.NO_MORE
        }
        hideLoading()
    }


    /**
     * The diff is computed against the old items before the list is swapped, so the dispatched
     * moves describe the change from the old list to the new one. The adapter already holds the
     * new list when the updates are dispatched.
     */
    private fun updateItems(newList: List<ItemBox>) {
        val diffResult = DiffUtil.calculateDiff(
            BoxDiffCallback(adapter.items, newList)
        )
        adapter.items = newList.toMutableList()
        diffResult.dispatchUpdatesTo(adapter)
    }

    /**
     * Applies only to LOCAL_MAIL rows. Local folders do not page, so the state becomes EMPTY or
     * NO_MORE, and position items.size (one past the last row) is refreshed.
     */
    private fun removeLocalMail(mailId: Long) {
        val index = findLocalMailIndex(mailId)
        if (index != null) {
            adapter.items.removeAt(index)
            adapter.notifyItemRemoved(index)
            adapter.state = if (adapter.items.isEmpty()) ListState.EMPTY else ListState.NO_MORE
            adapter.notifyItemChanged(adapter.items.size)
        }
    }

    /**
     * The refresh spinner stops even for an empty batch. New rows go just above the first mail
     * row, so header rows stay on top. For example, with [DELETE_ALL, a, b] and two new mails, the
     * insert index is 1: the new mails take positions 1 and 2, and a and b move to 3 and 4. With
     * no mail row at all, nothing is inserted.
     */
    private fun insertMails(mails: Array<MailPreview>) {
        stopRefreshing()
        if (mails.isEmpty()) return

        val insertIndex = findFirstMailOrLocalIndex()
        if (insertIndex != null) {
            val newItems = mails.map { ItemBox(it) }
            adapter.items.addAll(insertIndex, newItems)
            adapter.notifyItemRangeInserted(insertIndex, mails.size)
            rcItemBox.scrollToPosition(insertIndex)
        }
    }

    /**
     * Hands the loaded stories to updateNewsletter, which applies them on the handler.
     */
    private fun onNewsletterLoaded(newsletterBoxItem: NewsLetterItemBox?) {
        updateNewsletter(newsletterBoxItem!!)
    }

    /**
     * The refresh is cancelled while the host's refresh snackbar is shown or the gate refuses.
     * Otherwise paging restarts and the folder is announced as replaced. In both cases a visible
     * new-mails snackbar is dismissed.
     */
    private fun onSwipeRefresh() {
        val refreshShown = refreshSnackbarRef?.get()?.isShown ?: false
        val canRefresh = swipeGateRef.get()?.canSwipeRefresh() ?: true

        AppLogger.d(
            "canDoingSwipeRefresh",
            canRefresh.toString()
        )

        if (refreshShown || !canRefresh) {
            stopRefreshing()
        } else {
            resetAndLoad()
            EventBus.getDefault().post(MailsReplacedEvent(listOf(adapter.folder)))
        }

        if (newMailsSnackbarRef?.get()?.isShown == true) {
            newMailsSnackbarRef?.get()?.dismiss()
        }
    }

    private fun stopRefreshing() {
        swipe.isRefreshing = false
    }

    /**
     * Replaces the row's data with a NewsLetterItemBox built from false and an empty list. The
     * placeholder added in appendMails was built with true.
     */
    private fun onNewsletterError() {
        updateNewsletter(NewsLetterItemBox(false, emptyList()))
    }

    /**
     * pendingPosition is updated whenever the index is 0 or more. The new row and the previously
     * pending row are rebound only when highlighting is on. For example, with pending 3 and index
     * 7, rows 7 and 3 are rebound. A scroll happens only with highlighting on and animate true.
     */
    fun scrollToItem(index: Int, animate: Boolean) {
        if (index < 0) return

        val previousPendingPosition = adapter.pendingPosition
        adapter.pendingPosition = index

        if (adapter.isHighlightEnabled) {
            adapter.notifyItemChanged(index)
            previousPendingPosition?.let { adapter.notifyItemChanged(it) }
        }

        if (adapter.isHighlightEnabled && animate) {
            rcItemBox.layoutManager?.scrollToPosition(index)
        }
    }

    /**
     * Leaves pageState untouched; loadFolder resets it for paged folders. Resetting the scroll
     * helper lets onLoadMore fire again on the rebuilt list.
     */
    fun clearList() {
        showLoadingState()
        adapter.items.clear()
        adapter.state = ListState.EMPTY
        adapter.notifyDataSetChanged()
        rcItemBox.scrollToPosition(0)
        scrollListener.reset()
    }

    fun setRefreshSnackbarRef(ref: WeakReference<Snackbar>?) {
        refreshSnackbarRef = ref
    }

    /**
     * Pairs with startListeningEvents. Clearing the CompositeDisposable disposes the story
     * subscriptions but leaves it usable for later adds.
     */
    fun stopListeningBus() {
        EventBus.getDefault().unregister(this)
        subscriptions.clear()
    }


    /**
     * Clears only the pending highlight position and rebinds the row that was highlighted.
     * Selection flags on rows are left as they are.
     */
    fun clearSelectionMode() {
        val prev = adapter.pendingPosition
        adapter.pendingPosition = null
        if (prev != null && adapter.isHighlightEnabled) adapter.notifyItemChanged(prev)
    }


    /**
     * Removes MAIL rows only, so local rows and headers stay. The DELETE_ALL row, if any, is
     * flagged as empty, and the state becomes EMPTY even when local rows remain.
     */
    fun removeMailItems() {
        adapter.items = adapter.items.filter { it.type.value != ItemBox.Type.MAIL.value }.toMutableList()
        adapter.items.firstOrNull { it.type.value == ItemBox.Type.DELETE_ALL.value }?.setMailListEmpty(true)

        adapter.state = ListState.EMPTY
        adapter.notifyDataSetChanged()
    }

    /**
     * Every selected row is dropped, whatever its type. The posted event carries only the previews
     * of the dropped rows. updateItems animates the removal through the diff.
     */
    fun deleteSelected() {

        val remaining = adapter.items.filter { !it.isSelected }
        val deleted = adapter.items.filter { it.isSelected }

        val removedMails = deleted.mapNotNull { it.mailPreview }
        updateItems(remaining)

        postMailsChanged(removedMails)
    }


    /**
     * Outbox, drafts, starred and unread disable pull-to-refresh; ordinary folders leave it as it
     * was. Starred and unread are inbox searches that differ only in which SearchFilter position
     * is set to true, and they pass countMails() along with the reset page.
     */
    fun loadFolder() {
        if (adapter.folder.folderType == Folder.FolderType.OUTBOX.value) {
            swipe.isEnabled = false
            loadOutbox()
        } else if (adapter.folder.folderType == Folder.FolderType.DRAFT.value) {
            swipe.isEnabled = false
            loadDrafts()
        } else if (adapter.folder.folderType == Folder.FolderType.STARRED.value) {
            swipe.isEnabled = false
            pageState.reset()

            UOMailSearchRequest(
                Folder.folderInbox(),
                SearchFilter(
                    null, null, null, null,
                    null, null, null, null,
                    true, null
                ),
                pageState.currentPage,
                pageState.pageSize,
                countMails(),
                this
            ).enqueue()
        } else if (adapter.folder.folderType == Folder.FolderType.UNREAD.value) {
            swipe.isEnabled = false
            pageState.reset()

            UOMailSearchRequest(
                Folder.folderInbox(),
                SearchFilter(
                    null, null, null, null,
                    null, null, null, true,
                    null, null
                ),
                pageState.currentPage,
                pageState.pageSize,
                countMails(),
                this
            ).enqueue()
        } else {
            // A null anchor uid asks the list request for the first page of adapter.folder.
            pageState.reset()
            UOMailListRequestAdapter(
                AccountSession.currentEmail(),
                adapter.folder,
                null,
                null,
                this,
                pageState
            ).enqueue()
        }
    }


    /**
     * Resets paging before loadFolder for the refresh path. For paged folders, loadFolder resets
     * it again itself.
     */
    private fun resetAndLoad() {
        pageState.reset()
        loadFolder()
    }


    /**
     * Keys are current adapter positions, so the map is only valid until the list changes.
     */
    fun getSelectedItemsByIndex(): Map<Int, ItemBox> {
        return adapter.items
            .withIndex()
            .filter { it.value.isSelected }

            .associate { it.index to it.value }
    }

    /**
     * Every selected row must carry a preview, or the "!!" throws.
     */
    fun getSelectedMailPreviews(): List<MailPreview> {
        return adapter.items
            .filter(ItemBox::isSelected)
            .map { it.mailPreview!! }
    }


    /**
     * Acts only in the LOAD state, which appendMails sets when the server reports more pages. In
     * FAIL, EMPTY or NO_MORE, scrolling near the end does nothing. The page is advanced before the
     * request reads it.
     */
    override fun onLoadMore() {
        if (adapter.state == ListState.LOAD) {
            pageState.nextPage()
            loadNextPage()
        }
    }

    private fun loadNextPage() {
        when {
            // The outbox has no further pages; reaching here only logs an error.
            adapter.folder.folderType == Folder.FolderType.OUTBOX.value ->
                AppLogger.e(
                    "nextRequestMailList",
                    "Error load next mails to ${adapter.folder.folderName}"
                )

            adapter.folder.folderType == Folder.FolderType.STARRED.value -> {
                UOMailSearchRequest(
                    Folder.folderInbox(),
                    SearchFilter(
                        null, null, null, null,
                        null, null, null, null,
                        true, null
                    ),
                    pageState.currentPage,
                    pageState.pageSize,
                    countMails(),
                    this
                ).enqueue()
            }

            adapter.folder.folderType == Folder.FolderType.UNREAD.value -> {
                UOMailSearchRequest(
                    Folder.folderInbox(),
                    SearchFilter(
                        null, null, null, null,
                        null, null, null, true,
                        null, null
                    ),
                    pageState.currentPage,
                    pageState.pageSize,
                    countMails(),
                    this
                ).enqueue()
            }

            // Draft paging is anchored at lastMailUid, and nothing is requested while it is null.
            // Local drafts are appended first. For example, with 10 rows and 3 local drafts, the
            // size becomes 13 and the range is (10, 3). The remote drafts then go through
            // onMailListSuccess as a non-first, non-recent page.
            adapter.folder.folderType == Folder.FolderType.DRAFT.value -> {
                lastMailUid?.let { uid ->
                    getDraftRepository().loadMoreDrafts(
                        Folder.folderDraft(),
                        object : DraftRepository.Callback<DraftData> {
                            override fun onSuccess(result: DraftData) {
                                adapter.items.addAll(result.draftLocalList)
                                adapter.notifyItemRangeInserted(adapter.items.size - result.draftLocalList.size, result.draftLocalList.size)
                                onMailListSuccess(
                                    result.draftRemoteList,
                                    result.hasNext,
                                    result.hasNew,
                                    false,
                                    false
                                )
                            }

                            override fun onError(error: Error) {
                                listenerRef.get()?.onError(error)
                            }
                        },
                        uid,
                        false
                    )
                }
            }

            else -> {
                // Ordinary folders page after the last MAIL uid. With no MAIL row the request is
                // skipped, and the state stays LOAD.
                lastMailUid?.let { uid ->
                    UOMailListRequestAdapter(
                        AccountSession.currentEmail(),
                        adapter.folder,
                        uid,
                        false,
                        this,
                        pageState,
                        countMails()
                    ).enqueue()
                }
            }
        }
    }

    /**
     * Puts the row at the top and sets NO_MORE, since local lists do not page. It is used for both
     * outbox and draft additions.
     */
    private fun addOutboxMail(mail: MailPreview, mailId: Long) {
        adapter.items.add(0, ItemBox(mail, mailId))
        adapter.notifyItemInserted(0)
        adapter.state = ListState.NO_MORE
        adapter.notifyItemChanged(adapter.items.size)
    }


    /**
     * Merges one page into the list. On a first page, it also rebuilds the header rows:
     * subfolders, the spam and trash DELETE_ALL row, and the inbox newsletter and alert rows. It
     * then sets the list state from this page, notifies the adapter, and records lastMailUid for
     * the next request.
     */
    private fun appendMails(
        mails: Array<MailPreview>,
        isFirst: Boolean,
        hasNext: Boolean,
        localItems: List<ItemBox> = emptyList()
    ) {

        // Captured before any first-page edits, but it is used only on later pages, where it is
        // the position of the first appended row.
        val oldCount = adapter.items.size

        if (isFirst) {
            hideLoading()
            stopRefreshing()

            // Dropping only MAIL rows keeps local rows and existing header rows across a reload,
            // which is why the header checks below look for rows already present.
            adapter.items.removeIf { isMailItem(it) }

            // A folder's subfolders (the account's folder tree, as the drawer loaded it) are its first rows.
            if (adapter.folder.hasSubfolders && adapter.items.none { it.type == ItemBox.Type.FOLDER }) {
                // Only rows whose path is exactly folderName followed by Folder.SEPARATOR are
                // taken. They are added once, because the check above skips this step when a
                // FOLDER row already exists.
                adapter.items.addAll(0, KoinJavaComponent.get<FolderTreeCache>(FolderTreeCache::class.java).get(adapter.folder.userEmail())
                    .filter { it.path == adapter.folder.folderName + Folder.SEPARATOR }.map { ItemBox(it) })
            }

            // Spam and trash get the DELETE_ALL row. Its empty flag follows whether this first
            // page has any mails.
            if (adapter.folder.folderType == Folder.FolderType.SPAM.value ||
                adapter.folder.folderType == Folder.FolderType.TRASH.value
            ) {

                val deleteIndex = adapter.items.indexOfFirst {
                    it.type.value == ItemBox.Type.DELETE_ALL.value
                }

                // At most one DELETE_ALL row is kept, always inserted at the top. Its empty flag
                // is set from this page.
                if (deleteIndex < 0) {
                    adapter.items.add(
                        0,
                        ItemBox(ItemBox.Type.DELETE_ALL).apply {
                            setMailListEmpty(mails.isEmpty())
                        }
                    )
                } else adapter.items[deleteIndex].setMailListEmpty(mails.isEmpty())

            } else if (adapter.folder.folderType == Folder.FolderType.INBOX.value) {

                // For the inbox, a story placeholder and one alert or news card are placed above
                // the mails.
                val newsIndex = adapter.items.indexOfFirst {
                    it.type == ItemBox.Type.NEWSLETTER_STORIES
                }

                // The placeholder and the story fetch happen only when stories are enabled and no
                // story row exists yet, so reloads neither duplicate the row nor fetch again. The
                // anchor is the first mail's uid, or -1 for an empty page.
                if (storyService.isEnabled() && newsIndex < 0) {
                    adapter.items.add(0, ItemBox(NewsLetterItemBox(true, ArrayList())))

                    val hasNewStories = storyService.hasNewStories(adapter.folder, mails)
                    val first = mails.firstOrNull()

                    val storyGroups = storyService.loadStories(
                        adapter.folder,
                        hasNewStories,
                        first?.uid?.toLong() ?: -1L
                    )

                    // Both results go through updateNewsletter onto the handler. The disposable is
                    // kept so stopListeningBus can cancel it.
                    val subscription = storyGroups.subscribe(
                        { onNewsletterLoaded(it) },
                        { onNewsletterError() }
                    )
                    subscriptions.add(subscription)
                }

                // One past the story row; with no story row, -1 + 1 gives 0, so the card then goes
                // to the top.
                val newsletterIndex = adapter.items.indexOfFirst {
                    it.type == ItemBox.Type.NEWSLETTER_STORIES
                } + 1

                // The remote alert is preferred and the news card is the fallback. Neither is
                // added when an ALERT or NEWS row is already present.
                var alertItem = RemoteAlertFactory(adapter.folder.userEmail()).create()
                val newsItem = NewsCardFactory().create(rcItemBox.context)

                val alertIndex = adapter.items.indexOfFirst {
                    it.type == ItemBox.Type.ALERT || it.type == ItemBox.Type.NEWS
                }

                if (alertIndex < 0) {
                    alertItem = alertItem ?: newsItem
                } else {
                    alertItem = null
                }

                if (alertItem != null) {
                    adapter.items.add(newsletterIndex, alertItem)
                }
            }
        }

        // Local items come before the page's mails. For drafts, the combined list is sorted with
        // sortByDate and then reversed before it is appended.
        var items: MutableList<ItemBox> = localItems.toMutableList()

        items.addAll(mails.map { ItemBox(it) })

        if (adapter.folder.isDraft) {
            items.sortByDate()
            items = items.reversed().toMutableList()
        }

        adapter.items.addAll(items)

        // The state reflects this page alone: an empty page sets EMPTY even when earlier pages
        // left rows. Otherwise, hasNext chooses LOAD, which keeps onLoadMore active, or NO_MORE.
        if (mails.isEmpty()) {
            adapter.state = ListState.EMPTY
        } else {
            adapter.state = if (hasNext) ListState.LOAD else ListState.NO_MORE
        }


        // First or empty pages rebind everything. Later pages insert mails.size rows at oldCount
        // and refresh position items.size.
        if (isFirst || mails.isEmpty()) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.notifyItemRangeInserted(oldCount, mails.size)
            adapter.notifyItemChanged(adapter.items.size)
        }

        // A first page reports to the host. A later page in selection mode republishes the
        // selection count, because the total number of mail items has grown.
        if (isFirst) {
            listenerRef.get()?.onFolderLoaded(adapter.folder)
        } else if (adapter.isSelectionMode) {
            adapter.callbackRef.get()?.onSelectionCountChanged(
                adapter.selectedCount,
                adapter.countMailItems()
            )
        }

        // Null when no MAIL row remains, which stops later paging for drafts and ordinary folders.
        val lastMailBox = adapter.items.lastOrNull { it.type == ItemBox.Type.MAIL }
        lastMailUid = lastMailBox?.mailPreview?.uid
    }


    /**
     * Posted by the data observer and again by applyToSelected and the star events.
     */
    private fun postListChanged() {
        EventBus.getDefault().post(ListChangedEvent())
    }

    private fun postMailsUpdated(mails: List<MailPreview>) {
        EventBus.getDefault().post(MailsUpdatedEvent(mails))
    }

    fun getRecyclerView(): RecyclerView = rcItemBox

    fun getListenerRef(): WeakReference<MailListListener?> {
        return listenerRef
    }

    fun getRefreshSnackbarRef(): WeakReference<Snackbar>? {
        return refreshSnackbarRef
    }

    /**
     * Pairs with stopListeningBus. EventBus rejects registering the same subscriber twice.
     */
    fun startListeningEvents() {
        EventBus.getDefault().register(this)
    }

    /**
     * Marks the footer as loading, then either continues after the existing MAIL rows or, with
     * none, starts a full load. pageState is not advanced here.
     */
    fun loadFolderAndSetState() {
        adapter.state = ListState.LOAD
        adapter.notifyItemChanged(adapter.items.size)

        if (findFirstMailIndex() >= 0) {
            loadNextPage()
        } else {
            loadFolder()
        }
    }

    /**
     * Every row with a preview is rebuilt as a new ItemBox that keeps its local id and sending
     * flag; rows without a preview pass through unchanged. The new objects let the diff rebind
     * them. selectedCount is set before updateItems so the bound rows and the callback see the
     * final count.
     */
    fun selectAll(allSelected: Boolean) {
        val newList = adapter.items.map { box ->
            if (box.mailPreview == null) box
            else (box.localId?.let { ItemBox(box.mailPreview!!, it, box.isSending) } ?: ItemBox(box.mailPreview!!)).also { it.isSelected = allSelected }
        }

        adapter.selectedCount = if (allSelected) adapter.countMailItems() else 0
        updateItems(newList)
        adapter.callbackRef.get()?.onSelectionCountChanged(adapter.selectedCount, adapter.countMailItems())
        if (allSelected) {
            AppMail.analytics.trackEvent(
                AnalyticsScreen.LISTA_DE_EMAILS,
                "botao_selecionar_todos"
            )
        }

        this.isAllSelected = allSelected
    }

    fun showLoadingState() {
        lnLoad.visibility = View.VISIBLE
        lnLoad.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        lnLoad.findViewById<Button>(R.id.btnAlert).visibility = View.GONE
        lnLoad.findViewById<TextView>(R.id.messageTxt).visibility = View.GONE
        swipe.visibility = View.GONE
    }

    // Com recents os e-mails entram no topo da lista; senão são acrescentados
    fun onMailsLoaded(
        mails: Array<MailPreview>,
        hasNext: Boolean,
        hasNew: Boolean,
        recents: Boolean,
        isFirst: Boolean,
        localItems: List<ItemBox>
    ) {
        // The recents path ignores hasNext, isFirst and localItems, because insertMails only
        // places mails above existing rows.
        if (recents) insertMails(mails)
        else appendMails(mails, isFirst, hasNext, localItems)
    }


    /**
     * Public entry point for marking the selected rows unread.
     */
    fun markSelectedUnreadItems() {
        markSelectedUnread()
    }

    // ---- métodos internos ----

    private fun markSelectedUnread() {
        // Changes the preview objects in place and posts MailsChangedEvent, where the star and
        // read actions post MailsUpdatedEvent.
        val selected = adapter.items.filter { it.isSelected }
        selected.forEach { it.mailPreview?.setRead(false) }

        postMailsChanged(selected.mapNotNull { it.mailPreview })
        adapter.notifyDataSetChanged()
    }


    /**
     * Posting to the handler applies the row edit on the handler's thread, whatever thread the
     * story stream delivers on.
     */
    private fun updateNewsletter(newsletterBox: NewsLetterItemBox) {
        handler.post { setNewsletterData(newsletterBox) }
    }


    // eventos de seleção
    fun unstarSelected() {
        // Unstars the selected previews in place, then rebinds the list and posts update events.
        applyToSelected(::unstarItem)
    }

    private fun unstarItem(box: ItemBox) {
        box.mailPreview?.setStarred(false)
    }

    fun markSelectedRead() {
        // Marks the selected previews read; same flow as unstarSelected.
        applyToSelected(::markItemRead)
    }

    private fun markItemRead(box: ItemBox) {
        box.mailPreview?.setRead(true)
    }

    fun starSelected() {
        // Stars the selected previews; same flow as unstarSelected.
        applyToSelected(::starItem)
    }

    private fun starItem(box: ItemBox) {
        box.mailPreview?.setStarred(true)
    }

    /**
     * Records the dismissal in NewsCardFactory before removing the first NEWS row; nothing is
     * removed if there is none.
     */
    fun removeNewsItem() {
        NewsCardFactory().setDismissed(true)

        val index = adapter.items.indexOfFirst { it.type == ItemBox.Type.NEWS }
        if (index >= 0) {
            adapter.items.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }


    /**
     * A first-page failure reports the folder as loaded and shows the empty panel. A later-page
     * failure puts FAIL in the footer, so onLoadMore stops requesting. Both forward the error.
     */
    private fun handleListError(error: Error, isFirstPage: Boolean) {
        if (isFirstPage) {
            listenerRef.get()?.onFolderLoaded(adapter.folder)
            showEmptyState()
        } else {
            adapter.state = ListState.FAIL
            adapter.notifyItemChanged(adapter.items.size)
        }
        listenerRef.get()?.onError(error)
    }

    /**
     * A page counts as first while the total is still unknown, and the total is stored only then.
     * hasNextPage then answers from that stored total.
     */
    private fun onSearchResults(results: Array<MailPreview>, total: Int) {
        val isFirstPage = pageState.isTotalUnknown
        if (isFirstPage) pageState.totalItems = total

        appendMails(
            results,
            isFirstPage,
            pageState.hasNextPage()
        )
    }

    /**
     * Runs the action on each selected row's preview in place, rebinds the whole list, and posts
     * both an update and a list-change event.
     */
    private fun applyToSelected(action: (ItemBox) -> Unit) {
        val selected = adapter.items.filter { it.isSelected }
        selected.forEach(action)

        adapter.notifyDataSetChanged()

        postMailsUpdated(selected.mapNotNull { it.mailPreview })
        postListChanged()
    }

    /**
     * Relays the request layer's cache notice to the host, if it is still alive.
     */
    override fun onLoadFromCache() {
        listenerRef.get()?.onLoadFromCache()
    }

    /**
     * List results carry no local rows, so an empty list is passed through.
     */
    override fun onMailListSuccess(
        mails: Array<MailPreview>,
        hasNext: Boolean,
        hasNew: Boolean,
        recents: Boolean,
        isFirst: Boolean
    ) {
        onMailsLoaded(mails, hasNext, hasNew, recents, isFirst, emptyList())
    }

    override fun onMailListError(error: Error, isFirstPage: Boolean) {
        handleListError(error, isFirstPage)
    }

    /**
     * Search results always append, and first-page detection comes from pageState.
     */
    override fun onMailSearchSuccess(mails: Array<MailPreview>, total: Int) {
        onSearchResults(mails, total)
    }

    /**
     * With a known total, the error belongs to a later page and gets the FAIL footer. A first-page
     * search error shows the empty panel and forwards the error, but unlike handleListError it
     * does not call onFolderLoaded.
     */
    override fun onMailSearchError(error: Error) {
        if (!pageState.isTotalUnknown) return handleListError(error, false)
        showEmptyState()
        listenerRef.get()?.onError(error)
    }

    // ---- EventBus ----
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: MailSentEvent) {
        // Only the outbox drops the row for a sent mail.
        if (adapter.folder.isOutbox) {
            removeLocalMail(event.mailId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: OutboxMailAddedEvent) {
        // Only the outbox shows newly queued mails.
        if (adapter.folder.isOutbox) {
            addOutboxMail(event.mail, event.mailId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: DraftRemovedEvent) {
        // Draft folders drop the matching local row.
        if (adapter.folder.isDraft) {
            removeLocalMail(event.mailId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: DraftAddedEvent) {
        // A new draft goes to the top through addOutboxMail, and the list scrolls there.
        if (adapter.folder.isDraft) {
            addOutboxMail(event.mail, event.mailId)
            rcItemBox.scrollToPosition(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: DraftEventReplace) {
        // Swaps the row carrying the local id for the given preview.
        if (adapter.folder.isDraft) {
            replaceLocalMail(event.mailId, event.mail)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: DraftEventReplaceLocal) {
        if (adapter.folder.isDraft) {
            // Finds the row by its remote uid and rebuilds it as a local row with the event's
            // localId, keeping its selection. Nothing changes if the uid is absent.
            val index = adapter.items.indexOfFirst { it.mailPreview?.uid == event.remoteUid.toInt() }

            if (index >= 0) {
                adapter.items[index] = ItemBox(event.mail, event.localId).also {
                    it.isSelected = adapter.items[index].isSelected
                }
                adapter.notifyItemChanged(index)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MailRemoveEvent) {
        // Folders are matched by name; an event for another folder is ignored.
        if (adapter.folder.folderName == event.folder.folderName) {
            removeMail(event.mail)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReadSearchResultEvent) {
        // Removes the mail from this folder's list and announces the change.
        if (adapter.folder.folderName == event.folder.folderName) {
            removeMail(event.mail)
            postMailsChanged(listOf(event.mail))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReadContactEvent) {
        // Same handling as ReadSearchResultEvent.
        if (adapter.folder.folderName == event.folder.folderName) {
            removeMail(event.mail)
            postMailsChanged(listOf(event.mail))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MailPreviewUpdateEvent) {
        // Refreshes the row only for the matching folder.
        if (adapter.folder.folderName == event.folder.folderName) {
            replaceMail(event.mail)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MailStarChangedEvent) {
        // Not filtered by folder. replaceMail does nothing when the uid is absent, but both events
        // are still posted.
        replaceMail(event.mail)
        postMailsUpdated(listOf(event.mail))
        postListChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MailStarEvent) {
        // Folder-filtered counterpart of MailStarChangedEvent.
        if (adapter.folder.folderName == event.folder.folderName) {
            replaceMail(event.mail)
            postMailsUpdated(listOf(event.mail))
            postListChanged()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: NewMailsEvent) {
        // The folder name is compared without case, and the snackbar appears only for the account
        // that is currently active.
        if (adapter.folder.folderName.equals(event.folderName, ignoreCase = true)) {
            if (AccountSession.currentAccount() == event.account) {
                showNewMailsSnackbar()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MailSendingEvent) {
        // Events without a local id are ignored. Only a LOCAL_MAIL row with that id gets its
        // sending flag updated.
        val mailId = event.localId ?: return

        val localIndex = findLocalMailIndex(mailId)
        if (localIndex != null) {
            adapter.items[localIndex].setSending(event.isSending)
            adapter.notifyItemChanged(localIndex)
        }
    }

    companion object
}
