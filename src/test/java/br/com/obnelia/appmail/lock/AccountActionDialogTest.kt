/*
 * Tests the app-lock prompt on a mail screen. Either button marks the prompt as answered. The
 * secondary button leaves the lock off and is still remembered by a fresh LockChecker. The primary
 * button turns the lock on when the device reports a secure keyguard. The checker under test comes
 * from Koin, so it is the instance the app itself uses.
 */
package br.com.obnelia.appmail.lock

import android.app.KeyguardManager
import android.content.Context
import android.os.Looper
import android.view.View
import app.mail.base.BaseMailActivity
import app.mail.support.AppLockManager
import app.mail.support.LockChecker
import app.mail.ui.AccountActionDialog
import br.com.obnelia.appmail.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountActionDialogTest {

    /** The mailbox's place: a screen of the app that shows the prompt. */
    class Host : BaseMailActivity()

    private val screen = Robolectric.buildActivity(Host::class.java).setup().get()

    /**
     * Shows the dialog by hand under the tag the app uses and idles the main looper so its view
     * exists. It then taps the given button and checks that the prompt is due before the tap and
     * no longer due after it.
     */
    private fun answerPrompt(button: Int) {
        val checker = GlobalContext.get().get<LockChecker>()
        assertTrue(checker.shouldShowLockAlert())
        val dialog = AccountActionDialog().apply { show(screen.supportFragmentManager, "lockAlert") }
        shadowOf(Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<View>(button).performClick()
        assertFalse(checker.shouldShowLockAlert())
    }

    @Test
    fun laterIsRememberedOnTheNextStart() {
        answerPrompt(R.id.btn_secondary)
        // A new LockChecker stands in for the next start, so the answer has to be stored and not
        // just held in the injected instance.
        assertFalse(LockChecker().shouldShowLockAlert())
        assertFalse(AppLockManager.getInstance().isLockEnabled(screen))
    }

    @Test
    fun protectingWithAScreenLockTurnsTheAppLockOn() {
        shadowOf(screen.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsKeyguardSecure(true)
        answerPrompt(R.id.btn_primary)
        // With the keyguard reported secure before the tap, the primary button leaves the app lock
        // enabled for this context.
        assertTrue(AppLockManager.getInstance().isLockEnabled(screen))
    }
}
