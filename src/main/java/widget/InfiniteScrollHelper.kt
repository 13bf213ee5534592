/*
 * Listens to a list with a LinearLayoutManager and calls onLoadMore when the last visible row
 * comes near the end. It remembers the item count at which it last asked.
 */
package widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled down to within [threshold] rows of its end; it
 * asks once per list length, and reset() starts over (a new first page).
 */
class InfiniteScrollHelper(
    private val layoutManager: RecyclerView.LayoutManager,
    private val threshold: Int,
    private val listener: ScrollListener
) : RecyclerView.OnScrollListener() {

    interface ScrollListener {
        fun onLoadMore()
    }

    /**
     * -1 equals no item count, so the first check after reset can fire.
     */
    private var requestedAtCount = -1

    fun reset() {
        requestedAtCount = -1
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        // Any other layout manager makes this return, so no page is ever requested.
        val lastVisible = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        val count = layoutManager.itemCount
        // Example: threshold 3 and 20 items; a last visible row of 16 fires, since 16 + 3 >= 19.
        // Later scrolls wait until the count changes, so a page that adds no rows stops requests
        // until reset.
        if (count != requestedAtCount && lastVisible + threshold >= count - 1) {
            requestedAtCount = count
            listener.onLoadMore()
        }
    }
}
