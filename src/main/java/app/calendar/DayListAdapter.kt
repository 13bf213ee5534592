/*
 * Shows a day's CalendarItems as rows that the view model's cell factory creates and binds. When
 * there are more than two items and showMore is set, position 1 becomes a label row whose click
 * goes to a weakly held listener. setMoreHidden toggles that state and refreshes the row.
 * SpacingItemDecoration adds the bottom gap between rows.
 */
package app.calendar

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import weekview.R
import app.ui.binding.ItemCalendarBinding
import viewmodel.CalendarViewModel
import java.lang.ref.WeakReference

class DayListAdapter(val items: List<CalendarItem>, private val calendarViewModel: CalendarViewModel, listener: MoreClickListener) :
    RecyclerView.Adapter<DayListAdapter.DayViewHolder>() {
    val isMoreVisible: Boolean
        get() = items.size > 2
    /**
     * Held weakly so the adapter does not keep the listener alive; once it is collected, clicks on
     * the label do nothing.
     */
    private val listenerRef: WeakReference<MoreClickListener>
    private var showMore = true
    private fun notifyMoreClicked(view: View) {
        listenerRef.get()?.onMoreClicked()
    }

    override fun getItemViewType(position: Int): Int {
        // The row count stays items.size, so with three items rows 0 and 2 show events while row 1
        // shows the label in place of items[1].
        return if (showMore && isMoreVisible) {
            when (position) {
                // Must match the position that setMoreHidden refreshes.
                1 -> ITEM_HAS_MORE
                else -> calendarViewModel.cellFactory().viewTypeOf(items[position].event)
            }
        } else {
            calendarViewModel.cellFactory().viewTypeOf(items[position].event)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        return when (viewType) {
            ITEM_HAS_MORE -> {
                val moreView = ItemCalendarBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
                DayViewHolder(moreView)
            }
            else -> {
                val view: View = calendarViewModel.cellFactory().createView(viewType, parent.context, parent, false)
                DayViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        run {
            val itemView = holder.itemView
            // Fresh params keep the old width and height, then take item_height and the
            // item_spacing bottom margin; the branch below sets the height again.
            val params: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(itemView.layoutParams.width, itemView.layoutParams.height)
            params.height = itemView.context.resources.getDimension(R.dimen.item_height).toInt()
            params.bottomMargin = itemView.context.resources.getDimension(R.dimen.item_spacing).toInt()
            itemView.layoutParams = params
        }
        when (getItemViewType(position)) {
            ITEM_HAS_MORE -> {
                val binding = ItemCalendarBinding.bind(holder.itemView)
                // Counts every item but one, so five items give 4.
                binding.moreLabel.text = binding.root.context.getString(R.string.more_events, items.size - 1)
                binding.root.setOnClickListener(View.OnClickListener { view -> notifyMoreClicked(view) })
                val layoutParams = holder.itemView.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.itemView.layoutParams = layoutParams
            }
            else -> {
                calendarViewModel.cellFactory().bindView(items[position].event, holder.itemView)
                val layoutParams = holder.itemView.layoutParams
                layoutParams.height = holder.itemView.context.resources.getDimension(R.dimen.event_item_height).toInt()
                holder.itemView.layoutParams = layoutParams
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setMoreHidden(hidden: Boolean) {
        showMore = !hidden
        // Only row 1 changes type with showMore; with two or fewer items there is no label row to
        // refresh.
        if (isMoreVisible) {
            notifyItemChanged(1)
        }
    }

    interface MoreClickListener {
        fun onMoreClicked()
    }

    class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val bottom: Int
        /**
         * The offset applies to every row, the last one included.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = bottom
        }

        init {
            bottom = context.resources.getDimension(R.dimen.item_spacing).toInt()
        }
    }
    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    companion object {
        /**
         * Must differ from every type the cell factory returns, or onCreateViewHolder would build
         * a label row for that type.
         */
        private const val ITEM_HAS_MORE = 99
    }

    init {
        listenerRef = WeakReference(listener)
    }
}
