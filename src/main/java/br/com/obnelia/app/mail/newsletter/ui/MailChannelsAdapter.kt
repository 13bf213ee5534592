/*
 * Wraps each Channel in a ChannelItem and answers the viewer's questions: how many channels there
 * are, the item at a position, one argument Bundle per page, and a new page fragment for a
 * channel's type. savePosition stores the page index on the item itself, so the position lives
 * only as long as this adapter's items.
 */
package br.com.obnelia.app.mail.newsletter.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import br.com.obnelia.app.mail.newsletter.model.Channel
import br.com.obnelia.app.mail.newsletter.ui.customs.ChannelContentAdapter
import model.ContentData
import newsletter.ChannelType

/**
 * The viewer's channels: a MAIL channel's pages are its mails, newest first; a NEWS channel's one page is the app's
 * news. [channelPages] gives each channel type's page fragment.
 */
class MailChannelsAdapter(
    val channels: List<Channel>,
    private val channelPages: Map<ChannelType, () -> Fragment>,
) : ChannelContentAdapter {

    class ChannelItem(val channel: Channel) : ContentData(channel.id)

    private val items = channels.map { ChannelItem(it) }

    override fun getCount() = items.size

    override fun getContentData(position: Int): ContentData = items[position]

    override fun getBundles(contentData: ContentData): List<Bundle> {
        val channel = (contentData as ChannelItem).channel
        // NEWS ignores items, so a news channel always has exactly one page, whatever uids it
        // holds.
        if (channel.type == ChannelType.NEWS) return listOf(Bundle())
        // One bundle per uid, in list order. A channel with no items gets no pages. For example,
        // items [42, 17] give two pages, with uid 42 first.
        return channel.items.map { uid ->
            Bundle().apply {
                putLong("PARAM_MAIL_UID", uid.toLong())
                putString("PARAM_CHANNEL_ID", channel.id)
                putString("PARAM_MAIL_FOLDER", channel.folderName)
            }
        }
    }

    override fun createFragment(contentData: ContentData): Fragment =
        channelPages.getValue((contentData as ChannelItem).channel.type)()

    override fun savePosition(contentData: ContentData, position: Int) {
        contentData.currentPosition = position
    }
}
