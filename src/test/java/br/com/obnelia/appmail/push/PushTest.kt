/*
 * Feeds push messages straight into the messaging service, as the messaging library would deliver
 * them, while the test server knows the signed-in account. A new token must be registered for that
 * account. A new-mail push for a known account posts a notification whose intent leads through the
 * mailbox to the mail's reader, and one for an unknown address posts nothing. An invalidate-token
 * push clears the session, after which the mailbox starts the sign-in screen.
 */
package br.com.obnelia.appmail.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.widget.TextView
import androidx.core.os.bundleOf
import app.mail.account.AccountSession
import br.com.obnelia.appmail.BoxActivity
import br.com.obnelia.appmail.OAuthLoginActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.ReadActivity
import br.com.obnelia.appmail.requests.ServerTest
import br.com.obnelia.appmail.service.UOFirebaseInstanceService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pushes handed to the messaging service as the messaging library would, signed in as Ana. */
@RunWith(RobolectricTestRunner::class)
class PushTest : ServerTest() {
    /**
     * lazy defers building the service to its first use inside a test, after the class's setup has
     * run, instead of at construction.
     */
    private val service by lazy { Robolectric.buildService(UOFirebaseInstanceService::class.java).create().get() }

    private fun push(vararg data: Pair<String, String>) {
        // RemoteMessage is built from a bundle, with a sender under "from" and each pair as a data
        // entry; idling the main looper runs whatever the service posted there.
        service.onMessageReceived(RemoteMessage(bundleOf("from" to "sender-id", *data)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The new-mail payload is JSON encoded as Base64; user names the account the mail belongs to,
     * and it is the only field the tests vary.
     */
    private fun newMail(user: String) = Base64.encodeToString(
        """{"user":"$user","folder":"INBOX","uid":2,"from":"financeiro@loja.com","subject":"Sua fatura de maio"}""".toByteArray(), Base64.DEFAULT)

    private fun notifications() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun aNewTokenIsSubscribedOnTheServer() {
        service.onNewToken("device-token")
        // The token reaches the server asynchronously, so await polls the account state until its
        // first push token is present.
        assertEquals("device-token", await { server.accountState(ANA)!!.get("pushTokens")?.asJsonArray?.firstOrNull()?.asString })
    }

    @Test
    fun aNewMailPushShowsANotificationThatOpensTheMail() {
        push("type" to "new_mail", "encoded_mail" to newMail(ANA))
        val notification = notifications().single()
        assertEquals("Sua fatura de maio", notification.extras.getString(Notification.EXTRA_TEXT))
        // The notification's PendingIntent is unwrapped to its saved intent, which starts the
        // mailbox as a tap would.
        val box = Robolectric.buildActivity(BoxActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        // The mailbox must go on to start the reader, so other started activities are skipped
        // until one targets ReadActivity.
        val read = await { shadowOf(box).nextStartedActivity?.takeIf { it.component?.className == ReadActivity::class.java.name } }
        val reader = Robolectric.buildActivity(ReadActivity::class.java, read).setup().get()
        assertEquals("Sua fatura de maio", await { reader.findViewById<TextView>(R.id.header_subject)?.text?.toString()?.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun aPushForAnUnknownAccountShowsNothing() {
        push("type" to "new_mail", "encoded_mail" to newMail("ze@outro.com.br"))
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun afterInvalidateTokenTheMailboxAsksForSignIn() {
        // The address is upper-cased, yet the session for the lower-case account is cleared, so
        // the match ignores case.
        push("type" to "invalidate_token", "email" to ANA.uppercase())
        assertNull(AccountSession.getSessionToken(ANA))
        Robolectric.buildActivity(BoxActivity::class.java).setup()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        await { app.nextStartedActivity?.takeIf { it.component?.className == OAuthLoginActivity::class.java.name } }
    }
}
