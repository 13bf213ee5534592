/*
 * Tells DiffUtil how two lists of MailChannelsAdapter.ChannelItem differ: rows match by id, and a
 * matched row is unchanged when its channel's title, description, isSelected and item count are
 * all equal.
 */
package br.com.obnelia.app.mail.newsletter.ui.customs

import androidx.recyclerview.widget.DiffUtil
import br.com.obnelia.app.mail.newsletter.ui.MailChannelsAdapter

internal class ChannelDiffCallback(
    private val old: List<*>,
    private val new: List<*>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = old.size

    override fun getNewListSize(): Int =  new.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        // The lists are untyped, so an element that is not a ChannelItem throws ClassCastException
        // at this cast.
        val oldItem = old[oldItemPosition] as MailChannelsAdapter.ChannelItem
        val newItem = new[newItemPosition] as MailChannelsAdapter.ChannelItem

        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        val oldItem = old[oldItemPosition] as MailChannelsAdapter.ChannelItem
        val newItem = new[newItemPosition] as MailChannelsAdapter.ChannelItem

        if (oldItem.id == newItem.id) {

            val oldChannel = oldItem.channel
            val newChannel = newItem.channel

            // Safe calls turn every field of a null channel into null, so two null channels
            // compare equal, while a null channel against a non-null one differs.
            if (
                (oldChannel?.title == newChannel?.title) &&
                (oldChannel?.description == newChannel?.description) &&
                (oldChannel?.isSelected == newChannel?.isSelected) &&
                (oldChannel?.items?.size == newChannel?.items?.size)
            ) {
                return true
            }
        }
        return false
    }
}
