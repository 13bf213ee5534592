package widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks its listener for more rows when the last visible row comes within [threshold] rows of the
 * end; it asks once, and again only after the list has grown (or after [reset]).
 */
class InfiniteScrollHelper(
    private val layoutManager: RecyclerView.LayoutManager,
    private val threshold: Int,
    private val listener: ScrollListener
) : RecyclerView.OnScrollListener() {

    interface ScrollListener {
        fun onReload()
    }

    private var previousTotal = 0
    private var loading = false

    fun reset() {
        previousTotal = 0
        loading = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val total = layoutManager.itemCount
        val lastVisible = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        if (loading && total > previousTotal) {
            loading = false
            previousTotal = total
        }
        if (!loading && lastVisible >= 0 && lastVisible + threshold >= total) {
            loading = true
            listener.onReload()
        }
    }
}
