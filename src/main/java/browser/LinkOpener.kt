/*
 * Opens a URI in whatever external app the system resolves for it, and only logs the failure when
 * no app can take it.
 */
package browser

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.logging.AppLogger

/** Opens a link outside the app, in the app the system picks for it (browser, mail, phone). */
object LinkOpener {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the activity.
     */
    @JvmStatic
    fun open(context: Context, uri: Uri) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            AppLogger.w("LinkOpener", "no app opens $uri", e)
        }
    }

    /**
     * Parses the string with Uri.parse and opens the result.
     */
    @JvmStatic
    fun open(context: Context, url: String) = open(context, Uri.parse(url))
}
