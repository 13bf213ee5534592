/*
 * Draws each colour entry as a 32dp circle and rings the one at selectedPosition. A tap hands only
 * the row's index to the listener, which must map it back to items and redraw.
 */
package app.mail.search

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.obnelia.appmail.model.recyclerview.ItemTextFormatting

/** The colour picker's swatches; the first one stands for the default colour. A tap hands its index to the listener. */
class ColorPickerAdapter(val items: ArrayList<Any>, private val listener: ColorPickerListener) :
    RecyclerView.Adapter<ColorPickerAdapter.Holder>() {

    fun interface ColorPickerListener {
        fun onColorSelected(index: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Read only while binding, so after changing it the old and new rows must be notified to move
     * the ring.
     */
    var selectedPosition = 0
    var currentFormatting: ItemTextFormatting? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // 32dp in pixels. For example, density 2.0 gives 64 px square views.
        val size = (parent.resources.displayMetrics.density * 32).toInt()
        return Holder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(size, size) })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // Entries that are not an Int, such as the default entry, are drawn transparent.
            setColor(items[position] as? Int ?: Color.TRANSPARENT)
            // The ring is a 4-pixel dark grey stroke around the selected swatch.
            if (position == selectedPosition) setStroke(4, Color.DKGRAY)
        }
        // The position is read when the tap happens, not at bind time, so it follows moves. It is
        // RecyclerView.NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener { listener.onColorSelected(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = items.size
}
