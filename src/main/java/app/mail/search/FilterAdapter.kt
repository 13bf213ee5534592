/*
 * Shows one chip per search filter, labelled from the LABELS map. A tap asks the listener to
 * select that filter's type, then resets the chip to the filter's isActive. The listener is
 * expected to change that flag. The chip itself never decides the checked state.
 */
package app.mail.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.recyclerview.ItemSearchFilter
import com.google.android.material.chip.Chip

/** The search filter chips, one per filter type; a tap on a chip asks the listener to select it. */
class FilterAdapter(
    private val filters: List<ItemSearchFilter>,
    private val listener: FilterAdapterListener
) : RecyclerView.Adapter<FilterAdapter.FilterHolder>() {

    interface FilterAdapterListener {
        fun onFilterSelected(type: ItemSearchFilter.Type)
    }

    class FilterHolder(val chip: Chip) : RecyclerView.ViewHolder(chip)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterHolder =
        FilterHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_filter, parent, false) as Chip)

    override fun onBindViewHolder(holder: FilterHolder, position: Int) {
        val filter = filters[position]
        /**
         * getValue throws NoSuchElementException for a type missing from LABELS, so every
         * ItemSearchFilter.Type needs an entry there.
         */
        holder.chip.setText(LABELS.getValue(filter.type))
        /**
         * Shown from the filter's own flag, so rebinding a recycled chip does not keep the last
         * row's state.
         */
        holder.chip.isChecked = filter.isActive
        // A chip toggles itself when tapped; it is set back to the filter's state after the listener ran.
        holder.chip.setOnClickListener {
            // The filter captured at bind time is the one read after the listener, so the listener
            // must change that same object for the chip to follow.
            listener.onFilterSelected(filter.type)
            holder.chip.isChecked = filter.isActive
        }
    }

    override fun getItemCount(): Int = filters.size

    private companion object {
        /**
         * Maps each filter type to its chip label's string resource.
         */
        val LABELS = mapOf(
            ItemSearchFilter.Type.ALL to R.string.search_filter_all,
            ItemSearchFilter.Type.FROM to R.string.search_filter_from,
            ItemSearchFilter.Type.SUBJECT to R.string.search_filter_subject,
            ItemSearchFilter.Type.ATTACHMENT to R.string.search_filter_attachment,
            ItemSearchFilter.Type.LAST_MONTH to R.string.search_filter_last_month,
            ItemSearchFilter.Type.LAST_THREE_MONTHS to R.string.search_filter_last_three_months,
            ItemSearchFilter.Type.LAST_YEAR to R.string.search_filter_last_year
        )
    }
}
