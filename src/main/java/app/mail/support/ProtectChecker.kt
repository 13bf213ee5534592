/*
 * Holds the app lock's state in a single shared instance. The protection choice goes to the
 * preferences. The device lock is read from the keyguard on each call. The unlocked flag is kept
 * in memory for this run only.
 */
package app.mail.support

import android.app.KeyguardManager
import android.content.Context
import br.com.obnelia.appmail.AppMail
import settings.PreferenceKey

/**
 * The app lock's state: the user's choice to protect the app (kept in the settings), whether the
 * device has the secure lock screen that unlocks it, and whether this run was unlocked.
 */
class ProtectChecker private constructor() {

    /**
     * Volatile, so a write on one thread is seen by reads on any other.
     */
    @Volatile
    private var unlocked = false

    /**
     * Writes the same preference that AppLockManager and LockChecker read.
     */
    fun setProtectionEnabled(enabled: Boolean) {
        AppMail.preferences().put(PreferenceKey.PROTECTION_ENABLED, enabled)
    }

    /** True when the device has a PIN, pattern or password, which the app lock asks for. */
    fun isConfigured(context: Context): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardSecure

    /**
     * Kept only in memory, so every new run starts locked.
     */
    fun setUnlocked(unlocked: Boolean) {
        this.unlocked = unlocked
    }

    companion object {
        private val instance = ProtectChecker()

        @JvmStatic
        fun getInstance(): ProtectChecker = instance
    }
}
