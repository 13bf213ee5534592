package br.com.obnelia.app.mail.newsletter.ui.customs

import androidx.recyclerview.widget.DiffUtil
import br.com.obnelia.app.mail.newsletter.ui.MailChannelsAdapter

/**
 * Both lists must hold only MailChannelsAdapter.ChannelItem elements, because the casts below
 * throw ClassCastException on anything else.
 */
internal class ChannelDiffCallback(
    private val old: List<*>,
    private val new: List<*>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = old.size

    override fun getNewListSize(): Int =  new.size

    override fun areItemsTheSame(oItemPosition: Int, nItemPosition: Int): Boolean {

        val o_item = old[oItemPosition] as MailChannelsAdapter.ChannelItem
        val n_item = new[nItemPosition] as MailChannelsAdapter.ChannelItem

        return o_item.id == n_item.id
    }

    override fun areContentsTheSame(oItemPosition: Int, nItemPosition: Int): Boolean {

        val o_item = old[oItemPosition] as MailChannelsAdapter.ChannelItem
        val n_item = new[nItemPosition] as MailChannelsAdapter.ChannelItem

        // Contents match only for the same id with equal title, description, selection and item
        // count. Only the number of items is compared, not the items. A null channel on both sides
        // compares equal.
        if (o_item.id == n_item.id) {

            val o_item_info = o_item.channel
            val n_item_info = n_item.channel

            if (
                (o_item_info?.title == n_item_info?.title) &&
                (o_item_info?.description == n_item_info?.description) &&
                (o_item_info?.isSelected == n_item_info?.isSelected) &&
                (o_item_info?.items?.size == n_item_info?.items?.size)
            ) {
                return true
            }
        }
        return false
    }
}
