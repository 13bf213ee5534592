/*
 * Runs the app's start screens under Robolectric against a MailServer started for each test, whose
 * base URL reaches the app through a system property. Screens are stepped by hand: launch builds
 * the launcher intent, nextStarted pumps the main looper until the app asks for the next activity,
 * and start builds that activity. Every navigation is therefore a nextStarted followed by a start.
 * Sign-in goes through SignInHost, with submit returning the redirect that redirect then hands to
 * the page.
 */
package br.com.obnelia.appmail

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import app.mail.account.AccountSession
import br.com.obnelia.appmail.requests.retrofit.helper.UOEnvironmentHelper
import br.com.obnelia.appmail.server.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.PreferenceKey

/** The start: onboarding, the first sign-in against the server replacement, and the route of a later start. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var server: MailServer

    @Before
    fun startServer() {
        server = MailServer.start()
        // Set before any activity is built, so the app's calls go to this test's server; the After
        // step clears it again.
        System.setProperty(UOEnvironmentHelper.BASE_URL_PROPERTY, server.baseUrl)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(UOEnvironmentHelper.BASE_URL_PROPERTY)
    }

    /** Runs the main looper until a screen is started (the calls answer on OkHttp's threads), or null. */
    private fun nextStarted(): Intent? {
        // Up to 200 rounds with 10 ms sleeps, about two seconds, since answers arrive on other
        // threads and only post to the main looper.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // Reading nextStartedActivity takes the intent off the queue, so each started screen
            // is returned once.
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    private fun start(intent: Intent?): Activity =
        Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<out Activity>, intent).setup().get()

    private fun launch(extra: String = "") =
        start(RuntimeEnvironment.getApplication().let { it.packageManager.getLaunchIntentForPackage(it.packageName)!!.putExtra("EMAIL", extra) })

    private fun signInPage(): WebView {
        // With onboarding marked finished and no account stored, the launcher's next screen is the
        // sign-in page.
        AppMail.preferences().put(PreferenceKey.ONBOARDING_FINISH, true)
        launch()
        return start(nextStarted()).findViewById<WebView>(R.id.webview).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun onboardingPagesThenSignIn() {
        launch()
        val onboarding = start(nextStarted())
        val pager = onboarding.findViewById<ViewPager>(R.id.pager)
        val next = onboarding.findViewById<View>(R.id.signup_button)
        repeat(3) { next.performClick() }
        // Three clicks then back must leave the pager on index 2; two more clicks finish the
        // onboarding and store the flag.
        onboarding.onBackPressed()
        assertEquals(2, pager.currentItem)
        repeat(2) { next.performClick() }
        assertTrue(AppMail.preferences().getBoolean(PreferenceKey.ONBOARDING_FINISH))
        start(nextStarted())
        assertEquals(OAuthLoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun signInStoresTheAccount() {
        val page = signInPage()
        SignInHost.redirect(page, SignInHost.submit(page, "ana@obnelia.com.br", "ana123"))
        assertEquals(BoxActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(listOf("ana@obnelia.com.br"), AccountSession.userEmails)
        assertEquals("Ana Souza", AccountSession.getDisplayName("ana@obnelia.com.br"))
    }

    @Test
    fun theAlertInTheAccountsUserInfoIsARowOfItsInbox() {
        val page = signInPage()
        SignInHost.redirect(page, SignInHost.submit(page, "carla@obnelia.com.br", "carla123"))
        val list = start(nextStarted()).findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.boxList)
        val alert = { (list.adapter as? app.mail.folderlist.FolderAdapter)?.items?.firstNotNullOfOrNull { it.alert }?.title }
        // Polls up to 300 rounds of 10 ms, since the inbox and its alert load after the mailbox
        // starts.
        repeat(300) { if (alert() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals("Caixa quase cheia", alert())
    }

    @Test
    fun refusedRedirectShowsTheErrorAndRestartsTheLogin() {
        val page = signInPage()
        // A code the server does not know, so the token exchange is refused.
        SignInHost.redirect(page, "appmail://oauth?code=unknown")
        nextStarted()
        assertFalse(page.visibility == View.VISIBLE)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.visibility == View.VISIBLE)
        // Confirming the error shows the page again for a new attempt and leaves no account
        // stored.
        assertFalse(AccountSession.hasAccounts())
    }

    @Test
    fun aRedirectWithoutCodeShowsTheErrorWithoutTheLoading() {
        val page = signInPage()
        SignInHost.redirect(page, "appmail://oauth?error=access_denied")
        shadowOf(Looper.getMainLooper()).idle()
        val shown = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }
        // The only dialog still showing is the error, so no loading dialog stays open beside it.
        assertEquals(listOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()), shown)
    }

    @Test
    fun secondStartOpensTheMailboxWithItsExtras() {
        AppMail.preferences().put(PreferenceKey.ONBOARDING_FINISH, true)
        // A stored account makes the launcher skip sign-in and go to the mailbox with the EMAIL
        // extra it was given.
        AccountSession.addAccount("ana@obnelia.com.br", "Ana Souza", "token-ana")
        launch("ana@obnelia.com.br")
        val box = nextStarted()!!
        assertEquals(BoxActivity::class.java.name, box.component!!.className)
        assertEquals("ana@obnelia.com.br", box.getStringExtra("EMAIL"))
    }
}
