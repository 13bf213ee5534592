/*
 * Builds the inbox's news card row from string resources until the dismissal flag is stored.
 */
package app.mail.support

import android.content.Context
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.recyclerview.ItemBox
import br.com.obnelia.appmail.model.recyclerview.News
import settings.PreferenceKey

/** The inbox's news card (drafts kept on the server), until the user answers it once. */
class NewsCardFactory {

    fun create(context: Context): ItemBox? {
        // Once the flag is set, no card is built and the inbox shows none.
        if (AppMail.preferences().getBoolean(PreferenceKey.NEWS_DISMISSED)) return null
        return ItemBox(
            News(
                R.drawable.ic_folder,
                context.getString(R.string.news_drafts_title),
                context.getString(R.string.news_drafts_description),
                context.getString(R.string.news_drafts_negative),
                context.getString(R.string.news_drafts_positive)
            )
        )
    }

    /**
     * Writing false brings the card back on the next create.
     */
    fun setDismissed(dismissed: Boolean) {
        AppMail.preferences().put(PreferenceKey.NEWS_DISMISSED, dismissed)
    }
}
