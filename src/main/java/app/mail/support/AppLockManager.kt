/*
 * Decides the app lock through a single shared instance. The user's protection setting and the
 * device's lock screen must both be on.
 */
package app.mail.support

import android.app.KeyguardManager
import android.content.Context
import br.com.obnelia.appmail.AppMail
import settings.PreferenceKey

/** Whether the app lock is on: the user chose to protect the app and the device has a secure lock screen. */
class AppLockManager private constructor() {

    /**
     * Example: if protection is on but the device PIN was removed, this returns false and the app
     * opens unlocked.
     */
    fun isLockEnabled(context: Context): Boolean =
        AppMail.preferences().getBoolean(PreferenceKey.PROTECTION_ENABLED) &&
            (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardSecure

    companion object {
        /**
         * Created when the companion loads and shared by every caller of getInstance.
         */
        private val instance = AppLockManager()

        @JvmStatic
        fun getInstance(): AppLockManager = instance
    }
}
