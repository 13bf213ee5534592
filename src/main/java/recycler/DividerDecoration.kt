package recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/** Draws [drawableId] under each row whose view type (null when unknown) passes [isVisible]. */
class DividerDecoration(
    context: Context,
    @DrawableRes drawableId: Int,
    private val isVisible: (Int?) -> Boolean
) : RecyclerView.ItemDecoration() {

    private val divider = ContextCompat.getDrawable(context, drawableId)!!

    private fun shows(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val type = if (position == RecyclerView.NO_POSITION) null else parent.adapter?.getItemViewType(position)
        return isVisible(type)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (shows(view, parent)) outRect.bottom = divider.intrinsicHeight
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!shows(child, parent)) continue
            divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight,
                child.bottom + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
