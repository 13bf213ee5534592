/*
 * Drives the feedback screen against the test mail server. A message sent with the log attached is
 * then found in the Sent folder; an empty message is refused; a rotation leaves a single hint
 * dialog; and the exported log opens through the app's file provider. Each test starts with
 * WorkManager running jobs synchronously and a feedback repository whose log command is echo. The
 * log content is therefore exactly the echoed words plus a newline.
 */
package br.com.obnelia.appmail.feedback

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.mail.ui.InfoDescriptionDialog
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.FeedbackActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.SearchFilter
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.ServerTest
import br.com.obnelia.appmail.requests.retrofit.UOMailDetailRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailSearchRequest
import feedback.FeedbackRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest : ServerTest() {

    private lateinit var activity: FeedbackActivity

    @Before
    fun openWithALog() {
        // SynchronousExecutor makes enqueued work run inline on the calling thread rather than on
        // background threads.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            AppMail.instance, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        // The machine has no logcat: the log is what echo prints
        loadKoinModules(module { single { FeedbackRepository(AppMail.instance, listOf("echo", "app started")) } })
        // setup drives the activity to resumed; the hint it shows on start is the first
        // InfoDescriptionDialog fragment.
        activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
    }

    /**
     * Types the message, ticks the log attachment box and taps send in the menu, so every send in
     * these tests carries the log.
     */
    private fun send(message: String) {
        activity.findViewById<EditText>(R.id.et_sheet).setText(message)
        activity.findViewById<CheckBox>(R.id.attach_check_box).isChecked = true
        shadowOf(activity).clickMenuItem(R.id.action_send)
    }

    @Test
    fun feedbackWithTheLogReachesTheServerAndTheScreenCloses() {
        send("O app fechou sozinho")
        // Index 1 waits for a second InfoDescriptionDialog: index 0 is the hint shown on start, so
        // a second dialog appears only after the send completes.
        val sentDialog = await { activity.supportFragmentManager.fragments.filterIsInstance<InfoDescriptionDialog>().getOrNull(1) }
        val sent = Folder("Sent", Folder.FolderType.SENT.value, false, 0)
        val listener = object : UOMailSearchRequest.Listener, UOMailDetailRequest.Listener {
            var found: MailPreview? = null
            var mail: Mail? = null
            override fun onMailSearchSuccess(mailsPreview: Array<MailPreview>, totalSize: Int) { found = mailsPreview.single() }
            override fun onMailSearchError(error: Error) = throw AssertionError(error.toString())
            override fun onMailDetailSuccess(email: String, folder: Folder, mail: Mail) { this.mail = mail }
            override fun onMailDetailError(error: Error) = throw AssertionError(error.toString())
        }
        // Searches the Sent folder for part of the typed text; the single match it finds feeds the
        // detail request, which waits until the listener holds it.
        UOMailSearchRequest(sent, SearchFilter(query = "O app fechou"), 1, 20, 0, listener).enqueue()
        UOMailDetailRequest(ANA, sent, await { listener.found }, listener).enqueue()
        val received = await { listener.mail }
        assertEquals("help@mail.example", received.to.single().email)
        // The body must contain the device model and end with the typed message.
        assertTrue(received.body.contains(AppMail.deviceInfo().deviceModel()) && received.body.endsWith("O app fechou sozinho"))
        assertEquals("syslog.txt", received.attachments.single().filename)
        // Confirming the sent dialog has to close the screen.
        sentDialog.requireView().findViewById<View>(R.id.primary_button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRotationShowsTheHintOnceAgain() {
        // recreate destroys and rebuilds the activity as a rotation would; idling the main looper
        // lets pending fragment transactions run before the count.
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().recreate().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Exactly one hint means the restored dialog and a newly shown one do not stack.
        assertEquals(1, screen.supportFragmentManager.fragments.filterIsInstance<InfoDescriptionDialog>().size)
    }

    @Test
    fun anEmptyMessageIsRefused() {
        send("")
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.feedback_empty_error_message), alert.findViewById<TextView>(android.R.id.message)!!.text)
        // The refusal is a plain AlertDialog, not a fragment, so the hint stays the only fragment
        // and no sent dialog was added.
        assertEquals(1, activity.supportFragmentManager.fragments.size)
    }

    @Test
    fun viewLogOpensTheExportedLog() {
        // FileProvider keeps each authority's folders in a static map, which outlives an earlier test's data folder
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        activity.findViewById<View>(R.id.view_log_button).performClick()
        val viewer = await { shadowOf(activity).nextStartedActivity }
        // The log is exported as syslog.txt under the provider's logs path.
        assertEquals("content://br.com.obnelia.appmail.provider/logs/syslog.txt", viewer.dataString)
        // echo prints its argument and a newline, which makes up the whole expected file.
        assertEquals("app started\n", activity.contentResolver.openInputStream(viewer.data!!)!!.reader().readText())
    }
}
