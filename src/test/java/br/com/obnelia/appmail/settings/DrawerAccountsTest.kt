/*
 * Checks the mailbox drawer's accounts end to end: a second account is signed in from the drawer,
 * the user switches between accounts, and the sign-in dialog survives a rotation. The inbox helper
 * waits until the drawer shows the wanted address and the mail list has items, then returns their
 * subjects. Each call therefore also proves which account is on screen. Sign-in goes through the
 * WebView inside the "OAuthDialog" fragment.
 */
package br.com.obnelia.appmail.settings

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import app.navigation.BoxFragment
import br.com.obnelia.appmail.BoxActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.SignInHost
import br.com.obnelia.appmail.requests.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The drawer's accounts: one added through the sign-in, then switching back to the first. */
@RunWith(RobolectricTestRunner::class)
class DrawerAccountsTest : ServerTest() {
    /**
     * Items without a mail preview are dropped. A new account's inbox therefore reads as an empty
     * list, even though the adapter must hold items for the wait to end.
     */
    private fun BoxActivity.inbox(email: String) = await {
        (supportFragmentManager.findFragmentById(R.id.frame) as? BoxFragment)?.getMailListController()?.adapter?.items
            ?.takeIf { findViewById<TextView>(R.id.tv_account).text == email && it.isNotEmpty() }
    }.mapNotNull { it.mailPreview?.subject }

    /**
     * Every child of the other-accounts list is read as a TextView label.
     */
    private fun BoxActivity.others() = findViewById<LinearLayout>(R.id.drawer_other_accounts).let { list ->
        (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun aSecondAccountAddedThroughTheSignInShowsInTheDrawerAndSwitchingShowsEachInbox() {
        val box = Robolectric.buildActivity(BoxActivity::class.java).setup().get()
        val anaInbox = box.inbox(ANA)
        assertTrue("Reunião de segunda" in anaInbox)
        box.findViewById<View>(R.id.drawer_account).performClick()
        assertEquals(View.VISIBLE, box.findViewById<View>(R.id.drawer_accounts_section).visibility)
        box.findViewById<View>(R.id.drawer_add_account).performClick()
        val webView = await { box.supportFragmentManager.findFragmentByTag("OAuthDialog")?.view?.findViewById<WebView>(R.id.webview) }
        // Fills in the sign-in form for BRUNO and follows its redirect, which adds the account.
        SignInHost.redirect(webView, SignInHost.submit(webView, BRUNO, "bruno123"))
        assertEquals(emptyList<String>(), box.inbox(BRUNO))
        // The new account becomes the shown one, so only the first account is listed among the
        // others.
        assertEquals(listOf(ANA), box.others())
        box.findViewById<LinearLayout>(R.id.drawer_other_accounts).getChildAt(0).performClick()
        assertEquals(anaInbox, box.inbox(ANA))
        assertEquals(listOf(BRUNO), box.others())
    }

    @Test
    fun theSignInDialogComesBackAfterARotationAndAddsTheAccount() {
        val screen = Robolectric.buildActivity(BoxActivity::class.java).setup()
        screen.get().inbox(ANA)
        screen.get().findViewById<View>(R.id.drawer_add_account).performClick()
        await { screen.get().supportFragmentManager.findFragmentByTag("OAuthDialog")?.view }
        // recreate destroys and rebuilds the activity as a rotation would. The dialog must then be
        // found again by its tag on the new instance.
        val box = screen.recreate().get()
        val webView = await { box.supportFragmentManager.findFragmentByTag("OAuthDialog")?.view?.findViewById<WebView>(R.id.webview) }
        SignInHost.redirect(webView, SignInHost.submit(webView, BRUNO, "bruno123"))
        assertEquals(emptyList<String>(), box.inbox(BRUNO))
    }

    companion object {
        const val BRUNO = "bruno@obnelia.com.br"
    }
}
