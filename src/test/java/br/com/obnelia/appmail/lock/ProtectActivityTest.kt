/*
 * Exercises the protect screen with the device reported as secure. On start it asks the system to
 * confirm the device credential. An OK result finishes the screen with RESULT_OK, while a
 * cancelled result leaves it open. The logout path, after a confirmation dialog, removes every
 * stored account.
 */
package br.com.obnelia.appmail.lock

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.mail.account.AccountSession
import br.com.obnelia.appmail.ProtectActivity
import br.com.obnelia.appmail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProtectActivityTest {

    /**
     * Device security is set before the activity is built, because the credential request is
     * started during setup.
     */
    private fun lockedScreen(): ProtectActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsDeviceSecure(true)
        return Robolectric.buildActivity(ProtectActivity::class.java).setup().get()
    }

    @Test
    fun theDeviceCredentialUnlocksTheApp() {
        val activity = lockedScreen()
        val prompt = shadowOf(activity).nextStartedActivityForResult
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, prompt.intent.action)
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null)
        // Finishing with RESULT_OK is what the screen that started it receives as an unlock, as
        // the mailbox test shows.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aCancelledCredentialKeepsTheAppLocked() {
        val activity = lockedScreen()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // Staying open keeps the app covered until the credential is confirmed.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun logoutThereSignsEveryAccountOut() {
        AccountSession.addAccount("ana@obnelia.com.br", "Ana", "token-ana")
        AccountSession.addAccount("bia@obnelia.com.br", "Bia", "token-bia")
        val activity = lockedScreen()
        // The negative button only asks first; the dialog's positive button performs the logout,
        // and idling the looper lets it complete before the check.
        activity.findViewById<android.view.View>(R.id.negative_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AccountSession.hasAccounts())
    }
}
