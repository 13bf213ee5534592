/*
 * Sends the user to the device's own lock-screen setup.
 */
package app.mail.navigation

import android.app.admin.DevicePolicyManager
import android.content.Intent
import app.mail.base.BaseMailActivity

/** Opens the system's screen-lock setup, where the user sets the PIN, pattern or password that unlocks the app. */
object ProtectionNavigator {
    @JvmStatic
    fun open(activity: BaseMailActivity) {
        // A plain system intent. Nothing comes back to the activity, so callers must check the
        // lock state again on return.
        activity.startActivity(Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD))
    }
}
