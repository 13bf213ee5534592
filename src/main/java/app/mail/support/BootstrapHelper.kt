/*
 * Clears the new-mail counter and then redraws the launcher badge, through one shared instance.
 */
package app.mail.support

import br.com.obnelia.appmail.AppMail

/** The mailbox's start: the new-mail counter and the launcher badge are cleared once the mails are on screen. */
class BootstrapHelper private constructor() {

    fun start() {
        // The counter is reset before the badge refresh, so the badge is drawn from the cleared
        // count.
        AppMail.resetCounter()
        AppMail.refreshBadge()
    }

    companion object {
        private val instance = BootstrapHelper()

        @JvmStatic
        fun getInstance(): BootstrapHelper = instance
    }
}
