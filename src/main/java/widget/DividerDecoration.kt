/*
 * Paints a drawable strip along the bottom edge of chosen rows. Rows are chosen by asking the
 * adapter for the view type of each child currently laid out.
 */
package widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/** Draws the drawable under each row whose view type passes [appliesTo] (null: a row no longer in the adapter). */
class DividerDecoration(
    context: Context,
    @DrawableRes drawableId: Int,
    private val appliesTo: (Int?) -> Boolean
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = ContextCompat.getDrawable(context, drawableId)

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // If the drawable resource did not resolve, nothing is drawn.
        val drawable = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Children being removed report NO_POSITION, and they reach appliesTo as null.
            val viewType = if (position == RecyclerView.NO_POSITION) null else parent.adapter?.getItemViewType(position)
            if (!appliesTo(viewType)) continue
            val top = child.bottom
            // Spans the parent's width inside its horizontal padding. A drawable with no intrinsic
            // height (a plain colour reports -1) still gets 1 px. Example: a child ending at y 120
            // with a 2 px drawable gets bounds from 120 to 122.
            drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + drawable.intrinsicHeight.coerceAtLeast(1))
            drawable.draw(canvas)
        }
    }
}
