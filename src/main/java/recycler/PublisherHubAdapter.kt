/*
 * Shows hub items as three kinds of row, chosen by each item's type: an offer row with name and
 * link, a progress row, and an empty-message row. The type's enum ordinal is the view type and is
 * turned back into the enum when a row is created. Taps on offer rows report the adapter position
 * to the listener.
 */
package recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MsgItemBinding
import app.ui.binding.ProgressItemBinding
import app.ui.binding.TitleRowBinding
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.recyclerview.ItemHubPublisher

/** The publisher hub's rows: one per offer (name and link), a loading row, an empty row. */
class PublisherHubAdapter(
    private val items: MutableList<ItemHubPublisher>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private class Holder(view: android.view.View) : RecyclerView.ViewHolder(view)

    fun getItems(): MutableList<ItemHubPublisher> = items

    override fun getItemCount() = items.size

    /**
     * The view type is the ordinal, and onCreateViewHolder maps it back through Type.values(). For
     * example, ordinal 2 becomes the third declared constant.
     */
    override fun getItemViewType(position: Int) = items[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return Holder(when (ItemHubPublisher.Type.values()[viewType]) {
            ItemHubPublisher.Type.LOADING -> ProgressItemBinding.inflate(inflater, parent, false).root
            ItemHubPublisher.Type.EMPTY -> MsgItemBinding.inflate(inflater, parent, false).apply {
                messageText.setText(R.string.publisher_hub_empty)
            }.root
            ItemHubPublisher.Type.OFFER -> TitleRowBinding.inflate(inflater, parent, false).root
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows without itemHubData (the loading and empty rows) get no text and no click listener.
        // Every other row is bound as a TitleRow layout.
        val offer = items[position].itemHubData ?: return
        TitleRowBinding.bind(holder.itemView).apply {
            titleText.text = offer.name
            subtitleText.text = offer.link
        }
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not when the row is bound, so a row that
            // moved reports its current index. NO_POSITION, a row being removed, is ignored.
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { listener.onItemClick(it) }
        }
    }
}
