/*
 * Draws a divider over the bottom of every visible row once it is switched on.
 */
package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.obnelia.appmail.R

/** A thin divider under each row of a list; it draws nothing until it is enabled. */
class RecyclerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Off by default; setEnabled takes effect on the next draw.
     */
    private var enabled = false
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.divider) }
    private val height = context.resources.getDimension(R.dimen.divider_height)

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!enabled) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val bottom = child.bottom.toFloat()
            // The band spans the list's width inside its side padding and covers the bottom height
            // pixels of the row, drawn on top of the row.
            canvas.drawRect(parent.paddingLeft.toFloat(), bottom - height,
                (parent.width - parent.paddingRight).toFloat(), bottom, paint)
        }
    }
}
