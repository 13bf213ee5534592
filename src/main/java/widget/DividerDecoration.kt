package widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [drawableId] under each row whose view type passes [showFor] (null when the row has no
 * adapter position), and leaves room for it.
 */
class DividerDecoration(
    context: Context,
    @DrawableRes drawableId: Int,
    private val showFor: (Int?) -> Boolean
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = ContextCompat.getDrawable(context, drawableId)

    private fun shows(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val type = if (position == RecyclerView.NO_POSITION) null else parent.adapter?.getItemViewType(position)
        return showFor(type)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (shows(view, parent)) divider?.intrinsicHeight ?: 0 else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!shows(child, parent)) continue
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + drawable.intrinsicHeight)
            drawable.draw(canvas)
        }
    }
}
