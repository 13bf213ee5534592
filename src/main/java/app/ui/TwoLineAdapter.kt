/*
 * Adapts any item type to Android's built-in two-line row. The lines function supplies the texts
 * and onClick receives the item of the tapped row. Assigning items swaps the whole list and
 * redraws every row.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A plain list of two-line rows (the settings' accounts, the downloaded attachments): [lines] gives a row's texts. */
class TwoLineAdapter<T>(
    private val lines: (T) -> Pair<String, String>,
    private val onClick: (T) -> Unit
) : RecyclerView.Adapter<TwoLineAdapter.Row>() {

    /**
     * Every assignment redraws all rows. Changes show only when a new list is assigned, not when
     * the old one is mutated.
     */
    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val first: TextView = view.findViewById(android.R.id.text1)
        val second: TextView = view.findViewById(android.R.id.text2)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    )

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = items[position]
        // Called on every bind, so the texts follow the item's current state each time a row
        // appears.
        val (first, second) = lines(item)
        holder.first.text = first
        holder.second.text = second
        // The listener captures the item bound now, so a recycled row reports the item it shows,
        // not an earlier one.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
