/*
 * Shows the protection prompt at most once per run. A stored answer or protection already on stops
 * it for good.
 */
package app.mail.support

import br.com.obnelia.appmail.AppMail
import settings.PreferenceKey

/**
 * When the "protect your account" prompt shows: while the app is not protected and the user has
 * not answered it, once per run (closing it asks again on the next start).
 */
class LockChecker {

    /**
     * Kept in memory only, so it resets on the next start.
     */
    private var shownThisRun = false

    /**
     * Example: protection off and no answer stored gives true on the first call and false on every
     * later call in the same run.
     */
    fun shouldShowLockAlert(): Boolean {
        val preferences = AppMail.preferences()
        if (shownThisRun || preferences.getBoolean(PreferenceKey.PROTECTION_ENABLED) ||
            preferences.getBoolean(PreferenceKey.LOCK_ALERT_ANSWERED)
        ) return false
        shownThisRun = true
        return true
    }

    /**
     * Marks the prompt as shown without storing an answer, so only this run is skipped.
     */
    fun onClosed() {
        shownThisRun = true
    }

    /**
     * Stored in the preferences, so shouldShowLockAlert returns false from now on, in this run and
     * later ones.
     */
    fun onAnswered() {
        AppMail.preferences().put(PreferenceKey.LOCK_ALERT_ANSWERED, true)
    }
}
