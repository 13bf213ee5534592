/*
 * Keeps the last channel list handed to updateChannels and reads the newsletter link from Remote
 * Config each time it is asked for.
 */
package viewmodel

import br.com.obnelia.app.mail.newsletter.model.Channel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The stories strip's state, one for the app: the channels as the strip last showed them, and the newsletter settings. */
class NewsletterViewModel {

    /** [newChannelLink]: the page that offers more newsletter channels (Remote Config), null when none is set. */
    class Newsletter(val newChannelLink: String?)

    var channels: List<Channel> = emptyList()
        private set

    /**
     * Builds a new Newsletter on every read; a missing or blank config value gives a null link.
     */
    val newsletter: Newsletter
        get() = Newsletter(FirebaseRemoteConfig.getInstance().getString("newsletter_new_channel_link").takeIf { it.isNotBlank() })

    fun updateChannels(channels: List<Channel>) {
        this.channels = channels
    }
}
