/*
 * Compares old and new search result lists for DiffUtil, with one extra slot past each list for
 * the adapter's footer row. Rows match only when their types agree, then by mail uid for MAIL and
 * by suggestion text for SUGGESTION; any other shared type counts as the same row.
 */
package app.mail.search

import androidx.recyclerview.widget.DiffUtil
import br.com.obnelia.appmail.model.recyclerview.ItemSearch

internal class SearchDiffCallback(
    private val oldItems: List<ItemSearch>,
    private val newItems: List<ItemSearch>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size + 1

    override fun getNewListSize(): Int = newItems.size + 1

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newItems.getOrNull(newItemPosition)
        val oldItem = oldItems.getOrNull(oldItemPosition)

        // The footer slot's index equals the list size, so getOrNull returns null there and that
        // slot never matches.
        return if (newItem == null || oldItem == null || newItem.type != oldItem.type) {
            false
        } else when (newItem.type) {
            ItemSearch.Type.MAIL -> newItem.mailPreview?.uid == oldItem.mailPreview?.uid
            ItemSearch.Type.SUGGESTION -> newItem.valueSuggestion == oldItem.valueSuggestion
            else -> true
        }
    }

    // A mail row that keeps its uid but comes as a new preview (read, star, subject) is rebound.
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areItemsTheSame(oldItemPosition, newItemPosition) &&
            oldItems[oldItemPosition].mailPreview == newItems[newItemPosition].mailPreview
}
