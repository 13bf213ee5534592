/*
 * Reads only the night bits of the app's current UI mode. Only night-yes counts as dark, so an
 * undefined mode reads as light.
 */
package settings

import android.content.res.Configuration
import br.com.obnelia.appmail.AppMail

/** How mails are shown: in dark mode while the device's theme is dark. */
class ReadingSettings {
    fun isDarkMode(): Boolean =
        AppMail.appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
