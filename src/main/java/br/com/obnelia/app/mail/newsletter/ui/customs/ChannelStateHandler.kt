/*
 * NewsletterView calls this with the full updated list when the viewer closes.
 */
package br.com.obnelia.app.mail.newsletter.ui.customs

import br.com.obnelia.app.mail.newsletter.model.Channel

/** Told when the strip's channels change (a channel seen in the viewer). */
interface ChannelStateHandler {
    fun onChannelsChanged(updatedChannels: List<Channel>)
}
