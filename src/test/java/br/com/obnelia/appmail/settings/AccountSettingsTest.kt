/*
 * Drives the account settings screens under Robolectric against the ServerTest backend, and checks
 * each change both on screen and in the server's stored state for ANA. Helpers build an
 * AccountConfigActivity with the account as its "account" extra, read labels through await, fetch
 * user info with a real request and read single fields of the server's record. Screens reached by
 * a click are built by hand from the intent the application last recorded. Each nextStarted call
 * consumes one recorded start, so it must come right after the click that caused it.
 * AccountSession is read and changed directly, both to set up each case and to verify it.
 */
package br.com.obnelia.appmail.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.mail.account.AccountSession
import app.mail.support.ProfileImageCache
import br.com.obnelia.appmail.AccountConfigActivity
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.BoxActivity
import br.com.obnelia.appmail.ConfigActivity
import br.com.obnelia.appmail.OAuthLoginActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.SignatureActivity
import br.com.obnelia.appmail.StartActivity
import br.com.obnelia.appmail.custom.fonts.UOSwitchRegular
import br.com.obnelia.appmail.model.Account
import br.com.obnelia.appmail.model.UserInfo
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.ServerTest
import br.com.obnelia.appmail.requests.retrofit.UOUserInfoRequest
import com.squareup.picasso.PicassoProvider
import managers.PushNotificationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import settings.PreferenceKey
import util.EmailKeys
import java.io.File
import java.time.Duration

/** The settings screens against the server replacement, signed in as Ana. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountSettingsTest : ServerTest() {
    /**
     * Matches the account the session starts with, so it equals the extra the settings list passes
     * on.
     */
    private val ana = Account(ANA, "Ana Souza")

    /**
     * Pops the next activity start recorded by the shadow application. A missing start fails here,
     * because the platform value is checked against the non-null return type.
     */
    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * setup runs create, start and resume and makes the activity visible, so its views can be
     * clicked as soon as this returns.
     */
    private fun accountScreen(account: Account = ana): AccountConfigActivity =
        Robolectric.buildActivity(AccountConfigActivity::class.java, Intent().putExtra("account", account)).setup().get()

    /**
     * Hands the lookup to await and returns the label as a String; the block gives null while the
     * view or its text is missing.
     */
    private fun Activity.text(id: Int) = await { findViewById<TextView>(id)?.text?.toString() }

    /**
     * Runs a real user-info request and returns its result. An error reply throws an
     * AssertionError, so a failed request fails the test instead of leaving await without a value.
     */
    private fun userInfo(email: String): UserInfo {
        var info: UserInfo? = null
        UOUserInfoRequest(email, object : UOUserInfoRequest.Listener {
            override fun onUserInfoSuccess(userInfo: UserInfo) { info = userInfo }
            override fun onUserInfoError(error: Error) = throw AssertionError(error.toString())
        }).enqueue()
        return await { info }
    }

    /**
     * Reads one field of the server's JSON state for ANA. The !! fails the test if the server
     * holds no state for that account.
     */
    private fun server(field: String) = server.accountState(ANA)!!.get(field)

    /**
     * Opens the name dialog from manage_row, types the name and presses confirm before returning.
     * Any dialog that results from the confirm is therefore newer than the one returned.
     */
    private fun editName(screen: AccountConfigActivity, name: String): AlertDialog {
        screen.findViewById<View>(R.id.manage_row).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.edit_text)!!.setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return dialog
    }

    @Test
    fun theSettingsScreenListsTheSignedInAccountAndOpensItsScreen() {
        // The drawer's settings entry only records an activity start, so the ConfigActivity is
        // built from that recorded intent.
        Robolectric.buildActivity(BoxActivity::class.java).setup().get().findViewById<View>(R.id.drawer_settings).performClick()
        val settings = Robolectric.buildActivity(ConfigActivity::class.java, nextStarted()).setup().get()
        val list = settings.findViewById<RecyclerView>(R.id.recycler_view)
        // Both labels are the first matches for the standard two-line ids, which belong to the
        // list's first row.
        assertEquals("Ana Souza", settings.text(android.R.id.text1))
        assertEquals(ANA, settings.text(android.R.id.text2))
        list.getChildAt(0).performClick()
        val opened = nextStarted()
        assertEquals(AccountConfigActivity::class.java.name, opened.component!!.className)
        // The account reaches the next screen as a Serializable extra equal to the signed-in
        // account.
        assertEquals(ana, opened.getSerializableExtra("account"))
    }

    @Test
    fun theAccountScreenShowsNameEmailQuotaNotificationsAndSignature() {
        // Fetches the quota figures from the server first, so the expected percentage below uses
        // the same numbers the screen uses.
        val info = userInfo(ANA)
        AccountSession.setSignature(ANA, "Ana Souza<br>Obnelia")
        val screen = accountScreen()
        assertEquals("Ana Souza", screen.text(R.id.name_text))
        assertEquals(ANA, screen.text(R.id.email_text))
        val quota = screen.text(R.id.quota_label)
        // The percentage is used times 100, integer-divided by total: 1999 used of 10000 shows
        // 19%, not 20%. quotaUsed must also be above zero, so an empty mailbox can't pass.
        assertTrue(quota, info.quotaUsed > 0 && quota.endsWith(" de 976.6 KB usados (${info.quotaUsed * 100 / info.quotaTotal}%)"))
        assertTrue(screen.findViewById<UOSwitchRegular>(R.id.notification_switch).isChecked)
        // The <br> in the stored signature shows as a single space in this one-line label.
        assertEquals("Ana Souza Obnelia", screen.text(R.id.signature_text))
    }

    @Test
    fun turningNotificationsOffAndOnUnsubscribesAndSubscribesTheToken() {
        // Registers a push token first, then waits until the server lists exactly that one token,
        // so the switch starts from a subscribed state.
        PushNotificationManager.getInstance().onNewToken("device-token")
        await { server("pushTokens")?.asJsonArray?.takeIf { it.size() == 1 } }
        val switch = accountScreen().findViewById<UOSwitchRegular>(R.id.notification_switch)
        switch.performClick()
        // Turning the switch off must empty the server's token list and record notifications as
        // disabled in the session.
        await { server("pushTokens").asJsonArray.takeIf { it.isEmpty } }
        assertFalse(AccountSession.isNotificationEnabled(ANA))
        switch.performClick()
        // Turning it back on sends the same token again, read as the list's first entry.
        assertEquals("device-token", await { server("pushTokens").asJsonArray.firstOrNull()?.asString })
        assertTrue(AccountSession.isNotificationEnabled(ANA))
    }

    @Test
    fun aNewSenderNameAndSignatureAreSavedOnTheServerAndShownOnReopening() {
        val screen = accountScreen()
        editName(screen, "Ana S. Obnelia")
        // Polls the server until it stores the new name, because the edit is saved asynchronously.
        await { server("name").asString.takeIf { it == "Ana S. Obnelia" } }
        // Reads the label until it differs from the old name, so a stale value can't pass.
        assertEquals("Ana S. Obnelia", await { screen.text(R.id.name_text).takeIf { it != "Ana Souza" } })
        (screen.findViewById<TextView>(R.id.signature_text).parent as View).performClick()
        // Clicking the signature row starts SignatureActivity, which is built here from that
        // recorded intent.
        val editor = Robolectric.buildActivity(SignatureActivity::class.java, nextStarted()).setup().get()
        editor.findViewById<EditText>(R.id.signature_edit).setText("Ana\nObnelia & cia")
        editor.findViewById<View>(R.id.signature_save).performClick()
        // The line break is saved as <br> and the ampersand is escaped as &amp;. The takeIf waits
        // until the stored signature contains "cia", which the old one lacks.
        assertEquals("Ana<br>Obnelia &amp; cia", await { server("signature")?.asString?.takeIf { it.contains("cia") } })
        // The editor finishes itself after a successful save.
        await { editor.isFinishing.takeIf { it } }
        // Reopens with the session's account rather than ana, whose object still carries the old
        // name. The labels must show the saved name, and the signature with <br> as a space and
        // &amp; decoded.
        val reopened = accountScreen(AccountSession.currentAccount())
        assertEquals("Ana S. Obnelia", reopened.text(R.id.name_text))
        assertEquals("Ana Obnelia & cia", reopened.text(R.id.signature_text))
    }

    @Test
    fun aChosenPhotoIsKeptForTheAccountAndCanBeDeleted() {
        // A device creates the image loader's provider as the app starts; Robolectric only on demand.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // The options dialog is built anew on each avatar click, so options() always returns the
        // latest one.
        val screen = accountScreen()
        fun options(): AlertDialog {
            screen.findViewById<View>(R.id.avatar_frame).performClick()
            return ShadowDialog.getLatestDialog() as AlertDialog
        }
        // Without a photo, only the pick option is listed.
        assertEquals(1, options().listView.adapter.count)
        // Choosing it starts a picker for a result, which is answered below.
        options().listView.performItemClick(null, 0, 0)
        val picked = File(screen.cacheDir, "picked.jpg")
        // Writes a tiny 4x4 JPEG, so the picked file has real image content.
        picked.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Delivers the picked file's Uri as the result of the recorded picker intent.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val photo = ProfileImageCache.getInstance().getProfileFile(EmailKeys.toKey(ANA))
        // The account's cached photo, keyed by EmailKeys.toKey, must be a copy with the same byte
        // length.
        assertEquals(picked.length(), photo.length())
        // The image loader hands its results over in batches, 200 ms apart.
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); screen.findViewById<ImageView>(R.id.avatar).drawable as? BitmapDrawable }
        val delete = options()
        // Once a photo is kept, a delete option appears second.
        assertEquals("Excluir foto", delete.listView.adapter.getItem(1))
        delete.listView.performItemClick(null, 1, 1)
        // Deleting removes the cached file itself.
        assertFalse(photo.exists())
    }

    @Test
    fun anEmptyNameIsRefused() {
        val screen = accountScreen()
        // A name made only of spaces counts as empty.
        editName(screen, "  ")
        // The latest dialog must be an alert without the name field, which tells the refusal apart
        // from the name editor.
        val alert = await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.findViewById<EditText>(R.id.edit_text) == null } }
        assertEquals("Informe um nome para os seus e-mails.", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Neither the server nor the session may take the blank name.
        assertEquals("Ana Souza", server("name").asString)
        assertEquals("Ana Souza", AccountSession.getDisplayName(ANA))
    }

    @Test
    fun loggingOutTheSecondAccountReturnsToTheFirstAndTheLastToTheSignIn() {
        // Marks onboarding as finished, which the last check relies on: StartActivity must then go
        // straight to OAuthLoginActivity.
        AppMail.preferences().put(PreferenceKey.ONBOARDING_FINISH, true)
        // Adds a second account. The first logout below takes the session's current account and
        // leaves only ANA, which shows this added account became current.
        AccountSession.addAccount("bruno@obnelia.com.br", "Bruno Lima", "token-bruno")
        // The logout row is second from the end of the screen's list. Its confirm dialog is
        // accepted, and idling the main looper runs the work the logout posted.
        fun logout(account: Account): AccountConfigActivity {
            val screen = accountScreen(account)
            val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
            list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 2)!!.itemView.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return screen
        }
        // Logging out while another account remains closes this screen and switches the session to
        // the remaining account.
        assertTrue(logout(AccountSession.currentAccount()).isFinishing)
        assertEquals(listOf(ANA), AccountSession.userEmails)
        assertEquals(ANA, AccountSession.currentEmail())
        logout(ana)
        // Logging out the last account empties the session and starts StartActivity.
        assertFalse(AccountSession.hasAccounts())
        val start = nextStarted()
        assertEquals(StartActivity::class.java.name, start.component!!.className)
        Robolectric.buildActivity(StartActivity::class.java, start).setup()
        assertEquals(OAuthLoginActivity::class.java.name, nextStarted().component!!.className)
    }
}
