/*
 * Checks that AccountSession keeps accounts, the current account, signatures and tokens, and that
 * they survive fresh reads as after a restart.
 */
package app.mail.account

import br.com.obnelia.appmail.AppMail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountSessionTest {

    @Test
    fun switchingAndRemovingAccountsIsKeptAcrossARestart() {
        AccountSession.addAccount("Ana@Mail.test", "Ana", "t1")
        AccountSession.addAccount("bia@mail.test", "Bia", "t2")
        // Addresses are stored in lower case and matched without regard to case. Switching to an
        // unknown address is ignored, so the first account stays current.
        AccountSession.switchAccount("ANA@mail.test")
        AccountSession.switchAccount("nobody@mail.test")

        // AccountSession keeps nothing in memory: each read goes to the preferences file, as after a restart.
        assertEquals("ana@mail.test", AccountSession.currentEmail())

        AccountSession.setSignature("ana@mail.test", "-- Ana")
        // Removing the current account leaves the remaining account as the only one and makes it
        // current.
        AccountSession.removeAccount("ana@mail.test")
        assertEquals(listOf("bia@mail.test"), AccountSession.userEmails)
        assertEquals("bia@mail.test", AccountSession.currentEmail())

        // Adding the removed address again starts fresh: the old signature is gone and the new
        // token is stored.
        AccountSession.addAccount("ana@mail.test", "Ana", "t3")
        assertNull(AccountSession.getSignature("ana@mail.test"))
        assertEquals("t3", AccountSession.getSessionToken("ana@mail.test"))
    }

    @Test
    fun loggingAllAccountsOutLeavesNoAccount() {
        AccountSession.addAccount("ana@mail.test", "Ana", "t1")
        AccountSession.addAccount("bia@mail.test", "Bia", "t2")
        // Logs out every account at once through the application object.
        AppMail.logoutAllAccounts()
        assertFalse(AccountSession.hasAccounts())
        // After logging everyone out, no account is current.
        assertEquals("", AccountSession.currentEmail())
    }
}
