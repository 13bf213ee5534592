/*
 * Drives a RecyclerView of mail search results. It shows stored query suggestions while typing,
 * runs paged mail searches for a SearchFilter, and handles swipes, star toggles and bus events
 * about mail. Each page arrives through onMailSearchSuccess or onMailSearchError, is merged with
 * the rows already shown, and is pushed through submitResults, which diffs the old list against
 * the new one. Paging state lives in paginator and infiniteScroll; search resets both, and
 * onLoadMore asks for another page only while loadState is LOAD. The @Subscribe handlers fire only
 * between registerBus and unregisterBus, and the listener is held weakly, so callbacks are skipped
 * once it has been collected.
 */
package app.ui

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mail.search.SearchDiffCallback
import app.mail.search.SearchResultsAdapter
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.SearchFilter
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.recyclerview.ItemSearch
import br.com.obnelia.appmail.requests.retrofit.UOMailActionRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailSearchRequest
import br.com.obnelia.appmail.requests.retrofit.UORequisitionCollection
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import events.DeleteSearchEvent
import events.MailPreviewUpdateEvent
import events.MailRemoveEvent
import events.MailStarChangedEvent
import events.RequestMoveMailEvent
import java.lang.ref.WeakReference
import kotlin.reflect.KClass
import app.logging.AppLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import widget.DividerDecoration
import widget.InfiniteScrollHelper
import app.ui.touch.ItemTouchCallback
import suggestion.SuggestionStore

class SearchController(
    rcResult: RecyclerView,
    folder: Folder,
    listener: Listener
) :
    InfiniteScrollHelper.ScrollListener,
    UOMailSearchRequest.Listener,
    SearchResultsAdapter.SearchResultListener,
    UndoSnackbarController.UndoListener,
    ItemTouchCallback.ItemTouchListener {

    companion object {

        /**
         * Runs after the suggestion store is cleared, so the list is rebuilt from the store's
         * answer for an empty query.
         */
        private fun resetQuery(controller: SearchController) {
            controller.suggest("")
        }

        @JvmStatic
        private fun createPaginator(): MailListPaginator {
            return MailListPaginator()
        }

        @JvmStatic
        private fun resolveFolder(controller: SearchController): Folder {
            // A starred or unread folder is searched through the inbox. The starred or unread
            // condition is added to the filter instead, by SearchFilterController.buildFilter.
            return if (!controller.adapter.folder.isStarred && !controller.adapter.folder.isUnread) {
                controller.adapter.folder
            } else {
                Folder.folderInbox()
            }
        }

        @JvmStatic
        private fun createSearchActions(controller: SearchController): UndoSnackbarController {
            return UndoSnackbarController(controller)
        }

        @JvmStatic
        private fun isMailType(viewType: Int?): Boolean {
            // Predicate handed to DividerDecoration. It is true only for the MAIL view type and
            // false for null or any other type.
            return viewType != null && viewType == ItemSearch.Type.MAIL.value
        }

        /**
         * The store's limit comes from the remote config, 100 when it holds none.
         */
        @JvmStatic
        private fun createSuggestionStore(): SuggestionStore {
            var limit: Number = 100
            val key = "constants_search_suggestion_limit"
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // The key must appear among the keys that carry its own prefix; otherwise the limit
            // stays 100.
            if (remoteConfig.getKeysByPrefix(key).contains(key)) {
                val value = remoteConfig.getValue(key)
                val type: KClass<*> = Int::class
                when (type) {
                    Boolean::class -> try {
                        value.asBoolean()
                    } catch (e: IllegalArgumentException) {
                        AppLogger.e("GET_CONFIG", "don't convert value -> boolean", e)
                    }

                    String::class -> value.asString()

                    Int::class, Long::class -> try {
                        // A value that cannot be read as a long is logged and the limit keeps 100.
                        // The Long is narrowed with toInt at the return.
                        limit = value.asLong()
                    } catch (e: IllegalArgumentException) {
                        AppLogger.e("GET_CONFIG", "don't convert value -> long", e)
                    }

                    Float::class, Double::class -> try {
                        value.asDouble()
                    } catch (e: IllegalArgumentException) {
                        AppLogger.e("GET_CONFIG", "don't convert value -> double", e)
                    }

                    JSONObject::class -> {
                        val text = value.asString()
                        try {
                            JSONObject(text)
                        } catch (e: JSONException) {
                            AppLogger.e("GET_CONFIG", "don't convert string -> json", e)
                        }
                    }

                    JSONArray::class -> {
                        val text = value.asString()
                        try {
                            JSONArray(text)
                        } catch (e: JSONException) {
                            AppLogger.e("GET_CONFIG", "don't convert string -> json array", e)
                        }
                    }
                }
            }
            return SuggestionStore(limit.toInt())
        }
    }

    /**
     * Owns the list that onSwiped, onItemsRestored and the bus handlers edit in place, each
     * followed by its own notify call.
     */
    private val adapter: SearchResultsAdapter
    /**
     * Resolved on first access from the adapter's folder. Inside init, the name folder refers to
     * the constructor parameter, not to this property.
     */
    val folder: Folder by lazy {
        resolveFolder(this)
    }
    private val infiniteScroll: InfiniteScrollHelper
    private val resultList: RecyclerView
    /**
     * Held weakly, so every callback goes through get() and is skipped if the listener is gone.
     */
    private val listenerRef: WeakReference<Listener?>
    private val paginator: MailListPaginator by lazy {
        createPaginator()
    }
    private val searchActions: UndoSnackbarController by lazy {
        createSearchActions(this)
    }
    private val suggestionStore: SuggestionStore by lazy {
        createSuggestionStore()
    }

    /**
     * The last filter given to search. onLoadMore and onRetryRequested do nothing while it is
     * null.
     */
    private var currentFilter: SearchFilter? = null

    init {
        resultList = rcResult
        adapter = SearchResultsAdapter(ArrayList<ItemSearch>(), folder, this)
        listenerRef = WeakReference(listener)
        adapter.loadState = SearchResultsAdapter.LoadState.NO_MSG
        rcResult.adapter = adapter
        rcResult.setHasFixedSize(true)
        rcResult.layoutManager = LinearLayoutManager(rcResult.context)
        setupItemDecoration()
        // Built after the layout manager is set, because it is given that manager along with the
        // paginator's page size; it reports back through onLoadMore.
        infiniteScroll =
            InfiniteScrollHelper(
                rcResult.layoutManager!!,
                getPaginator().pageSize,
                this
            )
        infiniteScroll.reset()
        rcResult.addOnScrollListener(infiniteScroll)
        // Swipes are reported to onSwiped, with ItemTouchHelper.START passed as the direction.
        ItemTouchHelper(ItemTouchCallback(0, ItemTouchHelper.START, this)).attachToRecyclerView(rcResult)
    }

    fun suggest(query: String) {
        // Suggestions replace every row, mail results included; submitResults diffs them against
        // what was shown.
        val suggestions = getSuggestionStore().find(query).map { ItemSearch(it) }
        val items = suggestions.toMutableList<ItemSearch>()
        adapter.loadState = SearchResultsAdapter.LoadState.NO_MSG
        submitResults(items)
    }

    fun updateSuggestions(searchQuery: String) {
        getSuggestionStore().save(searchQuery)
    }

    fun clearSuggestionQuery() {
        getSuggestionStore().clear { resetQuery(this) }
    }

    /**
     * The order matters. Paging is reset, the list is emptied, and in-flight requests for this
     * controller are cancelled so a stale page cannot append to the new results. Only then is
     * currentPage requested. itemCount() is 0 at that point because the list was just cleared.
     */
    fun search(searchFilter: SearchFilter) {
        val nextItems = ArrayList<ItemSearch>()
        getPaginator().reset()
        infiniteScroll.reset()
        currentFilter = searchFilter
        adapter.loadState = SearchResultsAdapter.LoadState.NO_MSG
        submitResults(nextItems)
        cancelPendingRequests()
        UOMailSearchRequest(
            folder,
            searchFilter,
            getPaginator().currentPage,
            getPaginator().pageSize,
            itemCount(),
            this
        ).enqueue()
    }

    /**
     * Runs only while loadState is LOAD. onMailSearchSuccess sets that state only when the
     * paginator reports another page, so scrolling during EMPTY, NO_MORE or FAIL requests nothing.
     */
    override fun onLoadMore() {
        if (adapter.loadState === SearchResultsAdapter.LoadState.LOAD) {
            val filter = currentFilter
            if (filter != null) {
                requestSearch(filter)
            }
        }
    }

    /**
     * The row leaves the list before the snackbar appears. A row without a mail preview, such as a
     * suggestion, is dropped with no snackbar, yet onMailRemoved is still called.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {
        val item = adapter.items.removeAt(position)
        adapter.notifyItemRemoved(position)
        item.getMailPreview()?.let {
            deleteMailAt(position, it)
        }
        listenerRef.get()?.onMailRemoved()
    }

    override fun onMailSearchError(error: Error) {
        // An unknown total means no page has succeeded yet. The error then goes to the listener as
        // a search failure; on later pages only the row one past the last item is switched to
        // FAIL.
        if (getPaginator().isTotalUnknown) {
            listenerRef.get()?.onSearchError(error)
        } else {
            adapter.loadState = SearchResultsAdapter.LoadState.FAIL
            adapter.notifyItemChanged(adapter.items.size)
        }
    }

    override fun onMailSearchSuccess(mails: Array<MailPreview>, total: Int) {
        // True only for the first successful page; that is when the total is stored and the
        // listener is told loading finished.
        val hasCount = getPaginator().isTotalUnknown
        val nextItems = ArrayList<ItemSearch>()
        // The rows already shown are copied first, so each new page is appended after the earlier
        // ones.
        nextItems.addAll(adapter.items)
        if (hasCount) {
            listenerRef.get()?.onLoadingFinished()
            getPaginator().totalItems = total
        }
        // A first page with no mails gives EMPTY. An empty later page falls through to LOAD or
        // NO_MORE, depending on hasNextPage.
        adapter.loadState =
            when {
                hasCount && mails.isEmpty() -> {
                    SearchResultsAdapter.LoadState.EMPTY
                }

                getPaginator().hasNextPage() -> {
                    SearchResultsAdapter.LoadState.LOAD
                }

                else -> SearchResultsAdapter.LoadState.NO_MORE
            }
        nextItems.addAll(mails.map { ItemSearch(it) })
        submitResults(nextItems)
    }

    override fun onMailSelected(mailPreview: MailPreview) {
        listenerRef.get()?.onMailOpened(mailPreview)
    }

    /**
     * mailPreview.starred is read as the state to send, so the listener, the server request and
     * the bus event all get the same value.
     */
    override fun onMailStarToggled(mailPreview: MailPreview) {
        listenerRef.get()?.onStarChanged(mailPreview.starred)
        UOMailActionRequest(
            folder,
            listOf(mailPreview),
            if (mailPreview.starred) {
                MailData.Action.STARRED
            } else {
                MailData.Action.UNSTARRED
            }, null
        ).enqueue()
        EventBus.getDefault().post(MailStarChangedEvent(mailPreview, folder))
    }

    override fun onSuggestionSelected(valueSuggestion: String) {
        listenerRef.get()?.onSuggestionSelected(valueSuggestion)
    }

    /**
     * A filled suggestion is removed from both the store and the visible list.
     */
    override fun onSuggestionFilled(valueSuggestion: String) {
        removeSuggestion(valueSuggestion)
        listenerRef.get()?.onSuggestionsUpdated()
    }

    override fun onItemsRestored(items: List<UndoSnackbarController.UndoItem>, hasUnreadChanges: Boolean) {
        listenerRef.get()?.onLoadingStart()
        // Each mail goes back at the index recorded when it was removed. If a mail lands at index
        // 0, the list scrolls up so the restored row is visible.
        items.forEach {
            adapter.items.add(
                it.index,
                ItemSearch(it.mailPreview)
            )
            adapter.notifyItemInserted(it.index)
            if (it.index == 0) {
                resultList.scrollToPosition(0)
            }
        }
    }

    /**
     * Must be paired with unregisterBus; only while registered do the onMessageEvent handlers
     * receive events.
     */
    fun registerBus() {
        EventBus.getDefault().register(this)
    }

    fun unregisterBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Unlike requestSearch, which asks the paginator for nextPage(), this repeats currentPage. The
     * footer is set back to LOAD before the request is sent.
     */
    override fun onRetryRequested() {
        val filter = currentFilter
        if (filter != null) {
            adapter.loadState = SearchResultsAdapter.LoadState.LOAD
            adapter.notifyItemChanged(adapter.items.size)
            UOMailSearchRequest(
                folder,
                filter,
                getPaginator().currentPage,
                getPaginator().pageSize,
                itemCount(),
                this
            ).enqueue()
        }
    }

    fun getMailPreviews(): List<MailPreview> {
        // Suggestion rows have no preview and are skipped.
        return adapter.items.mapNotNull { it.getMailPreview() }
    }

    private fun requestSearch(filter: SearchFilter) {
        // itemCount() passes the number of mails already shown alongside the page values.
        UOMailSearchRequest(
            folder,
            filter,
            getPaginator().nextPage(),
            getPaginator().pageSize,
            itemCount(),
            this
        ).enqueue()
    }

    /**
     * The diff is computed against the current list before the swap. The new list then becomes the
     * adapter's backing list, so later in-place edits change it. Callers pass a fresh list, never
     * adapter.items itself.
     */
    private fun submitResults(nextItems: MutableList<ItemSearch>) {
        val oldItems = adapter.items
        val diffResult = DiffUtil.calculateDiff(
            SearchDiffCallback(
                oldItems,
                nextItems
            )
        )
        adapter.items = nextItems
        diffResult.dispatchUpdatesTo(adapter)
    }

    private fun removeMailFromResults(preview: MailPreview) {
        // Matches by uid. A mail that is not shown gives -1 and nothing changes.
        val index = adapter.items.indexOfFirst { it.getMailPreview()?.uid == preview.uid }
        if (index != -1) {
            adapter.items.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

    private fun removeSuggestion(value: String) {
        // Only SUGGESTION rows with the same text match. The value is removed from the store even
        // when no row shows it.
        val index = adapter.items
            .indexOfFirst { it.getType() == ItemSearch.Type.SUGGESTION && value == it.getValueSuggestion() }
        getSuggestionStore().remove(value)
        if (index >= 0) {
            adapter.items.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

    private fun setupItemDecoration() {
        resultList.addItemDecoration(
            DividerDecoration(
                resultList.context,
                R.drawable.divider_large,
                ::isMailType
            )
        )
    }

    private fun updateMailPreview(preview: MailPreview) {
        val index = adapter.items.indexOfFirst { it.getMailPreview()?.uid == preview.uid }
        if (index >= 0) {
            adapter.items[index].setMailPreview(preview)
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * The caller has already removed the row. The index travels in the UndoItem so onItemsRestored
     * can reinsert the mail at the same place.
     */
    private fun deleteMailAt(index: Int, preview: MailPreview) {
        getSearchActions().showDeleteSnackbar(
            resultList,
            folder,
            listOf(
                UndoSnackbarController.UndoItem(index, preview, null)
            ),
            false, ReadMode.SEARCH
        )
    }

    /**
     * The parameter folder is the destination; this.folder is the folder being searched.
     */
    private fun moveMailAt(folder: Folder, index: Int, preview: MailPreview) {
        getSearchActions().showMoveSnackbar(
            resultList,
            this.folder,
            folder,
            listOf(
                UndoSnackbarController.UndoItem(index, preview, null)
            ),
            false, ReadMode.SEARCH
        )
    }

    private fun cancelPendingRequests() {
        UORequisitionCollection.getInstance().cancel(this)
    }

    /**
     * Counts only MAIL rows, so suggestion rows never affect the value sent with a search request.
     */
    private fun itemCount(): Int {
        return adapter.items
            .filter { it.getType() === ItemSearch.Type.MAIL }.size
    }

    @JvmName("getSuggestionStoreValue")
    private fun getSuggestionStore(): SuggestionStore {
        return suggestionStore
    }

    @JvmName("getPaginatorValue")
    private fun getPaginator(): MailListPaginator {
        return paginator
    }

    @JvmName("getSearchActionsValue")
    private fun getSearchActions(): UndoSnackbarController {
        return searchActions
    }

    interface Listener {
        fun onSearchError(error: Error)

        fun onLoadingStart()

        fun onSuggestionsUpdated()

        fun onSuggestionSelected(valueSuggestion: String)

        fun onMailOpened(mailPreview: MailPreview)

        fun onStarChanged(starred: Boolean)

        fun onMailRemoved()

        fun onLoadingFinished()
    }


    /**
     * MAIN_ORDERED delivers on the main thread, queued even when posted from it, so these list
     * edits run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: MailRemoveEvent) {
        removeMailFromResults(event.mail)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: MailPreviewUpdateEvent) {
        updateMailPreview(event.mail)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: DeleteSearchEvent) {
        // Does what a swipe does, but finds the row by uid. If the mail is not shown, the event is
        // ignored and no snackbar appears.
        val existingIndex =
            adapter.items.indexOfFirst { it.getMailPreview()?.uid == event.mailPreview.uid }
        if (existingIndex >= 0) {
            val item = adapter.items[existingIndex]
            adapter.items.removeAt(existingIndex)
            adapter.notifyItemRemoved(existingIndex)
            item.getMailPreview()?.let { mail ->
                deleteMailAt(existingIndex, mail)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: RequestMoveMailEvent) {
        // Same as the delete handler, except the destination folder comes from the event and is
        // passed to the move snackbar.
        val existingIndex =
            adapter.items.indexOfFirst { it.getMailPreview()?.uid == event.mail.uid }
        if (existingIndex >= 0) {
            val item = adapter.items[existingIndex]
            adapter.items.removeAt(existingIndex)
            adapter.notifyItemRemoved(existingIndex)
            item.getMailPreview()?.let { mail ->
                moveMailAt(event.folder, existingIndex, mail)
            }
        }
    }

}
