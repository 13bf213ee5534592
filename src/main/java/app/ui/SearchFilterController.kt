/*
 * Shows the search filter types as a horizontal list and turns the selected type plus a query into
 * a SearchFilter. Exactly one ItemSearchFilter is active at a time: init selects ALL, and
 * selectType sets each item's flag by comparing types. Taps from the adapter arrive at
 * onFilterSelected, which ignores the type already active; otherwise it switches the selection and
 * tells the weakly held listener. buildFilter reads whichever type is active when it is called.
 */
package app.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mail.search.FilterAdapter
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.SearchFilter
import br.com.obnelia.appmail.model.helper.DateFormat
import br.com.obnelia.appmail.model.recyclerview.ItemSearchFilter
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.GregorianCalendar

class SearchFilterController(
    rcFilter: RecyclerView,
    listener: FilterListener
) : FilterAdapter.FilterAdapterListener {

    interface FilterListener {
        fun onFilterChanged(type: ItemSearchFilter.Type)
    }

    companion object {
        @JvmStatic
        private fun createAdapter(controller: SearchFilterController): FilterAdapter {
            // Lazy creation reads the filters list, so the first getAdapter call also builds the
            // filters.
            return FilterAdapter(controller.getFilters(), controller)
        }

        @JvmStatic
        private fun createFilters(): List<ItemSearchFilter> {
            // One item per enum value, in declaration order.
            return ItemSearchFilter.Type.values().map { ItemSearchFilter(it) }
        }
    }

    private val filterList: RecyclerView = rcFilter
    private val adapter: FilterAdapter by lazy {
        createAdapter(this)
    }
    private val filters: List<ItemSearchFilter> by lazy {
        createFilters()
    }
    private val listenerRef: WeakReference<FilterListener?> = WeakReference(listener)

    @JvmName("getAdapterValue")
    private fun getAdapter(): FilterAdapter {
        return adapter
    }

    @JvmName("getFiltersValue")
    private fun getFilters(): List<ItemSearchFilter> {
        return filters
    }

    init {
        filterList.adapter = getAdapter()
        filterList.layoutManager =
            LinearLayoutManager(rcFilter.context, RecyclerView.HORIZONTAL, false)
        selectType(ItemSearchFilter.Type.ALL)
        getAdapter().notifyDataSetChanged()
    }

    private fun getActiveType(): ItemSearchFilter.Type {
        // first throws if no item is active. The selectType call in init makes sure one always is.
        return getFilters().first { it.isActive() }.getType()
    }

    private fun selectType(type: ItemSearchFilter.Type) {
        getFilters().forEach {
            it.setActive(it.getType() === type)
        }
        getAdapter().notifyDataSetChanged()
    }

    fun buildFilter(folder: Folder, query: String?): SearchFilter? {
        val filter = SearchFilter()
        // Trims the query and turns null or blank into null; for example "  " becomes null and "
        // ana " becomes "ana".
        val normalized = query?.trim()?.ifBlank { null }
        when (getActiveType()) {
            ItemSearchFilter.Type.ALL -> filter.query = normalized
            ItemSearchFilter.Type.FROM -> filter.from = normalized
            ItemSearchFilter.Type.SUBJECT -> filter.subject = normalized
            ItemSearchFilter.Type.ATTACHMENT -> {
                filter.hasAttachment = true
                filter.query = normalized
            }

            ItemSearchFilter.Type.LAST_MONTH -> {
                // GregorianCalendar.add clamps the day, so from 31 March the date becomes the last
                // day of February.
                val calendar = GregorianCalendar()
                calendar.add(Calendar.MONTH, -1)
                filter.since = DateFormat().formatUolDate(calendar)
                filter.query = normalized
            }

            ItemSearchFilter.Type.LAST_THREE_MONTHS -> {
                val calendar = GregorianCalendar()
                calendar.add(Calendar.MONTH, -3)
                filter.since = DateFormat().formatUolDate(calendar)
                filter.query = normalized
            }

            ItemSearchFilter.Type.LAST_YEAR -> {
                val calendar = GregorianCalendar()
                calendar.add(Calendar.YEAR, -1)
                filter.since = DateFormat().formatUolDate(calendar)
                filter.query = normalized
            }
        }
        // An invalid filter gives null. Otherwise a starred or unread folder adds that condition,
        // matching SearchController's habit of searching such folders through the inbox.
        return if (!filter.isValid) {
            null
        } else {
            when {
                folder.folderType == Folder.FolderType.STARRED.value -> filter.starred = true
                folder.folderType == Folder.FolderType.UNREAD.value -> filter.unread = true
            }
            filter
        }
    }

    override fun onFilterSelected(type: ItemSearchFilter.Type) {
        // Tapping the active type again neither redraws the list nor notifies the listener.
        if (getActiveType() === type) {
            return
        }
        selectType(type)
        listenerRef.get()?.onFilterChanged(type)
    }
}
