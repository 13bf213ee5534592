/*
 * Handles swipes on a RecyclerView through ItemTouchHelper. Drag is never accepted, and each swipe
 * goes to the listener together with the row's adapter position. setSwipeEnabled turns swiping off
 * for the whole list, and a BaseHolder whose isSwipeable is false turns it off for that row.
 */
package app.ui.touch

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Swipe of a list's rows: reports the swiped row to its listener; swiping can be switched off. */
class ItemTouchCallback(dragDirs: Int, swipeDirs: Int, private val listener: ItemTouchListener) :
    ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    interface ItemTouchListener {
        fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int)
    }

    /** A row that can be swiped; containerView is the part that moves. */
    open class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val containerView: View get() = itemView

        /** False for rows that stay put (a list's footer, say). */
        open val isSwipeable: Boolean get() = true
    }

    private var swipeEnabled = true

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    override fun isItemViewSwipeEnabled(): Boolean = swipeEnabled

    /**
     * A holder that is not a BaseHolder gives null, not false, so it keeps the directions passed
     * to the constructor.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if ((viewHolder as? BaseHolder)?.isSwipeable == false) 0 else super.getSwipeDirs(recyclerView, viewHolder)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position may be RecyclerView.NO_POSITION if the row left the adapter first. It is
        // passed on unchecked.
        listener.onSwiped(viewHolder, direction, viewHolder.bindingAdapterPosition)
    }
}
