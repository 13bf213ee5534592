/*
 * Runs the mailbox screen against the test server with the app lock involved. With protection on
 * and a secure keyguard, a start from a notification first launches the protect screen, and the
 * inbox title appears only after that screen returns OK. Without protection, the mailbox adds the
 * lock prompt under its tag, and a tap on the secondary button is stored.
 */
package br.com.obnelia.appmail.lock

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.view.View
import app.mail.support.LockChecker
import app.mail.ui.AccountActionDialog
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.BoxActivity
import br.com.obnelia.appmail.ProtectActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.requests.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.PreferenceKey

@RunWith(RobolectricTestRunner::class)
class BoxLockTest : ServerTest() {

    /**
     * The action bar title is how the test tells whether the inbox has loaded.
     */
    private fun inboxOpen(box: BoxActivity) = box.supportActionBar?.title == "Caixa de entrada"

    @Test
    fun withTheLockOnANotificationStartIsUnlockedBeforeTheMailLoads() {
        AppMail.preferences().put(PreferenceKey.PROTECTION_ENABLED, true)
        shadowOf(AppMail.instance.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsKeyguardSecure(true)
        val screen = Robolectric.buildActivity(BoxActivity::class.java, Intent().putExtra("IS_NOTIFICATION", true)).setup()
        val box = screen.get()
        // The lock screen is started for a result, so its intent can be answered below with
        // receiveResult.
        val lock = shadowOf(box).nextStartedActivityForResult
        assertEquals(ProtectActivity::class.java.name, lock.intent.component!!.className)
        // The inbox must not be open while the lock screen is still unanswered.
        assertFalse(inboxOpen(box))
        shadowOf(box).receiveResult(lock.intent, Activity.RESULT_OK, null)
        await { inboxOpen(box).takeIf { it } }
        screen.destroy()
    }

    @Test
    fun theMailboxShowsThePromptAndLaterIsRemembered() {
        val screen = Robolectric.buildActivity(BoxActivity::class.java).setup()
        val box = screen.get()
        // The prompt is added after setup, so await polls the fragment manager until a fragment
        // with that tag exists.
        val prompt = await { box.supportFragmentManager.findFragmentByTag("lockAlert") as AccountActionDialog? }
        prompt.requireView().findViewById<View>(R.id.btn_secondary).performClick()
        assertFalse(LockChecker().shouldShowLockAlert())
        screen.destroy()
    }
}
