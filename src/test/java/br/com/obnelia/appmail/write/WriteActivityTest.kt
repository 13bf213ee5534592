/*
 * Drives WriteActivity, the mail editor, against the ServerTest backend: composing and sending
 * with the undo snackbar, undoing, replies and forwards, drafts, address checks, the compose
 * shortcut and attachments. Sending is observed from a Host activity that registers an
 * UndoSendController, so the snackbar and its confirm callback live outside the editor, which
 * finishes as soon as it sends. WorkManager runs synchronously and the main looper is advanced by
 * hand, so the delayed send happens only when a test idles five seconds. Results are checked
 * through real search and detail requests and through the local database.
 */
package br.com.obnelia.appmail.write

import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.descendants
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.mail.account.AccountSession
import app.mail.support.ComposeShortcutManager
import app.ui.UndoSendController
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.WriteActivity
import br.com.obnelia.appmail.custom.UOContactAutoCompleteText
import br.com.obnelia.appmail.database.Contact
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.SearchFilter
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.parcelable.FolderParcelable
import br.com.obnelia.appmail.requests.ServerTest
import br.com.obnelia.appmail.requests.retrofit.UOMailDetailRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailSearchRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailSendRequest
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import events.MailEvent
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
import org.robolectric.shadows.ShadowToast
import sending.SendMailManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WriteActivityTest : ServerTest() {
    /** A screen under the editor that shows the undo snackbar, as the mailbox and the reader do. */
    class Host : AppCompatActivity(), UndoSendController.SendListener {
        /**
         * The snackbar is anchored on the content view, which is where the tests later look for
         * its texts.
         */
        override fun getAnchorView(event: MailEvent): View = findViewById(android.R.id.content)
    }

    /**
     * A SENT-type folder built by hand and used only to search the sent box.
     */
    private val sent = Folder("Sent", Folder.FolderType.SENT.value, false, 0)
    /**
     * Set by composeAndSend, and unregistered after each test that set it.
     */
    private lateinit var undo: UndoSendController
    /**
     * Counts onSendConfirmed calls; it stays 0 when a send is undone.
     */
    private var confirmed = 0

    @Before
    fun workers() {
        // SynchronousExecutor runs enqueued work at once on the enqueuing thread, so sends and
        // draft saves need no wait for a worker thread.
        val config = Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(), config)
    }

    @After
    fun release() {
        if (::undo.isInitialized) undo.unregister()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * setClass makes any given intent, the shortcut's included, explicitly target WriteActivity.
     */
    private fun write(intent: Intent = Intent()): WriteActivity =
        Robolectric.buildActivity(WriteActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), WriteActivity::class.java)).setup().get()

    private fun View.texts() = (this as ViewGroup).descendants.filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /**
     * Idles first so the RecyclerView has bound its holders. findViewHolderForAdapterPosition
     * returns null for a position that isn't laid out, and the !! would then fail.
     */
    private fun click(rv: RecyclerView, position: Int) {
        idle()
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Clicking a recipient row expands it; the address field is then found inside that row's chip
     * group.
     */
    private fun input(write: WriteActivity, row: Int, group: Int): UOContactAutoCompleteText {
        write.findViewById<View>(row).performClick()
        return write.findViewById<ViewGroup>(group).findViewById(R.id.actInputMail)
    }

    /**
     * Searches by subject on the first page of 20 and returns the matches; an error fails the
     * test.
     */
    private fun search(folder: Folder, subject: String): List<MailPreview> {
        var found: List<MailPreview>? = null
        UOMailSearchRequest(folder, SearchFilter(subject = subject), 1, 20, 0, object : UOMailSearchRequest.Listener {
            override fun onMailSearchSuccess(mailsPreview: Array<MailPreview>, totalSize: Int) { found = mailsPreview.toList() }
            override fun onMailSearchError(error: Error) = throw AssertionError(error.toString())
        }).enqueue()
        return await { found }
    }

    /**
     * single() requires the subject to match exactly one mail in the folder before that mail's
     * detail is fetched.
     */
    private fun detail(folder: Folder, subject: String): Mail {
        var found: Mail? = null
        UOMailDetailRequest(ANA, folder, search(folder, subject).single(), object : UOMailDetailRequest.Listener {
            override fun onMailDetailSuccess(email: String, folder: Folder, mail: Mail) { found = mail }
            override fun onMailDetailError(error: Error) = throw AssertionError(error.toString())
        }).enqueue()
        return await { found }
    }

    /**
     * Returns the chip labels of a group in order; a collapsed group shows fewer chips.
     */
    private fun chips(write: WriteActivity, group: Int) =
        write.findViewById<ViewGroup>(group).descendants.filter { it.id == R.id.chip_mail }.map { (it as TextView).text.toString() }.toList()

    /** To Bruno (picked from the suggestions) and Carla (typed), "Vamos" in bold, sent: the undo snackbar shows. */
    private fun composeAndSend(): Host {
        // The saved contact lets the typed "brun" prefix offer it as a suggestion.
        AppMail.database.contactDao().add(Contact("bruno@obnelia.com.br", "Bruno Lima", ANA, false))
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // The controller is registered before the editor sends, so it catches the send and shows
        // the snackbar on the host.
        undo = UndoSendController(host, SendMailManager(), object : app.ui.SendMailListener { override fun onSendConfirmed() { confirmed++ } }).also { it.register() }
        val write = write()
        val to = input(write, R.id.vwTo, R.id.cgTo)
        to.setText("brun")
        // Waits for the suggestion list to fill before tapping its first entry.
        await { to.adapter.count.takeIf { it > 0 } }
        to.adapter.getView(0, null, to.parent as ViewGroup).performClick()
        "carla@obnelia.com.br ".forEach { to.append(it.toString()) }
        // The picked contact shows as its name. The typed address, closed by its trailing space,
        // shows as the address itself.
        assertEquals(listOf("Bruno Lima", "carla@obnelia.com.br"), chips(write, R.id.cgTo))
        write.findViewById<EditText>(R.id.etSubject).setText("Planos")
        val body = write.findViewById<EditText>(R.id.etBody)
        body.setText("Vamos amanhã")
        body.requestFocus()
        // Selects the first five characters, the word that the bold button then applies to.
        body.setSelection(0, 5)
        val bar = write.findViewById<RecyclerView>(R.id.rvFormatting)
        click(bar, 2) // show the text formatting
        click(bar, 2) // bold
        write.findViewById<View>(R.id.btnSend).performClick()
        // The editor closes at once, while the mail waits behind the snackbar.
        assertTrue(write.isFinishing)
        idle()
        assertTrue("E-mail enviado" in host.window.decorView.texts())
        return host
    }

    @Test
    fun aSentMailReachesSentAndTheRecipientsInboxOnceItsUndoSnackbarIsGone() {
        composeAndSend()
        // Nothing reaches Sent while the snackbar is up. Five seconds of looper time let it go and
        // the send run.
        assertTrue(search(sent, "Planos").isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val mail = detail(sent, "Planos")
        // Both recipients are kept in order, and the selected word went out wrapped in <b>.
        assertEquals(listOf("bruno@obnelia.com.br", "carla@obnelia.com.br"), mail.to.map { it.email })
        assertTrue(mail.body, mail.body.contains("<b>Vamos</b>"))
        // Adding the recipient's account makes it current, so the inbox search below runs as that
        // account.
        AccountSession.addAccount("bruno@obnelia.com.br", "Bruno Lima", "token-bruno")
        assertEquals(1, search(Folder.folderInbox(), "Planos").size)
    }

    @Test
    fun undoBringsTheMailBackIntoTheEditorAndNothingIsSent() {
        val host = composeAndSend()
        // Finds the snackbar's undo action by its label among the host's views.
        val action = host.window.decorView.let { it as ViewGroup }.descendants.filterIsInstance<TextView>().first { it.text == "Desfazer" }
        action.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Undo starts a new editor from the host, which is built here from that recorded intent.
        val reopened = write(shadowOf(host).nextStartedActivity)
        assertEquals("Planos", reopened.findViewById<EditText>(R.id.etSubject).text.toString())
        assertEquals(listOf("Bruno Lima"), chips(reopened, R.id.cgTo)) // collapsed: the first one and the count
        assertTrue(search(sent, "Planos").isEmpty())
        assertEquals(0, confirmed)
        // The undone mail is kept as a server draft.
        assertEquals(1, search(Folder.folderDraft(), "Planos").size)
        reopened.findViewById<View>(R.id.btnSend).performClick() // sent again: its copy leaves the server's drafts
        await { search(Folder.folderDraft(), "Planos").takeIf { it.isEmpty() } }
    }

    /**
     * The editor loads the original mail from the inbox by uid. opened waits until the subject
     * field is filled, which marks that load as done.
     */
    private fun answer(type: WriteActivity.Type, uid: Int): WriteActivity = write(
        Intent().putExtra("type", type).putExtra("mail_reply_uid", uid).putExtra("folder", FolderParcelable(Folder.folderInbox()))
    ).also { opened(it) }

    private fun opened(write: WriteActivity) = await { write.findViewById<EditText>(R.id.etSubject).text.toString().takeIf { it.isNotEmpty() } }

    /**
     * Clicks the row to expand it, so all of its chips are counted and not just the collapsed
     * first one.
     */
    private fun expanded(write: WriteActivity, row: Int, group: Int): List<String> {
        write.findViewById<View>(row).performClick()
        return chips(write, group)
    }

    @Test
    fun replyReplyAllAndForwardOpenWithTheirRecipientsSubjectAndQuotedBody() {
        AccountSession.addAccount("bruno@obnelia.com.br", "Bruno Lima", "token-bruno")
        // Sent synchronously from the second account to ANA and another address, with a Cc, so
        // there is a mail to answer.
        UOMailSendRequest(MailData.SendRequest("bruno@obnelia.com.br", listOf(ANA, "carla@obnelia.com.br"),
            listOf("dani@obnelia.com.br"), emptyList(), "Projeto", "<p>Os detalhes</p>", "text/html")).execute()
        // Switches back, because adding the account made it current.
        AccountSession.switchAccount(ANA)
        val uid = search(Folder.folderInbox(), "Projeto").single().uid

        val reply = answer(WriteActivity.Type.REPLY, uid)
        assertEquals("Re: Projeto", reply.findViewById<EditText>(R.id.etSubject).text.toString())
        assertEquals(listOf("Bruno Lima"), expanded(reply, R.id.vwTo, R.id.cgTo))
        assertEquals(emptyList<String>(), expanded(reply, R.id.vwCc, R.id.cgCc))
        // The quote begins with the sender's name line, followed by the original text.
        assertTrue(reply.findViewById<EditText>(R.id.etBody).text.toString().contains("Bruno Lima escreveu:\n\nOs detalhes"))

        val all = answer(WriteActivity.Type.REPLY_ALL, uid)
        // Reply all keeps the other To and Cc addresses but leaves out the signed-in address.
        assertEquals(listOf("Bruno Lima", "carla@obnelia.com.br"), expanded(all, R.id.vwTo, R.id.cgTo))
        assertEquals(listOf("dani@obnelia.com.br"), expanded(all, R.id.vwCc, R.id.cgCc))

        val forward = answer(WriteActivity.Type.FORWARD, uid)
        assertEquals("Enc: Projeto", forward.findViewById<EditText>(R.id.etSubject).text.toString())
        assertEquals(emptyList<String>(), expanded(forward, R.id.vwTo, R.id.cgTo))
        // A forward has no recipients and quotes a header block that ends with the subject.
        assertTrue(forward.findViewById<EditText>(R.id.etBody).text.toString().contains("Assunto: Projeto\n\nOs detalhes"))
    }

    @Test
    fun leavingABegunMailKeepsADraftThatListsInDraftsAndReopens() {
        // The controller is kept so the editor's lifecycle can be ended after the back press.
        val controller = Robolectric.buildActivity(WriteActivity::class.java).setup()
        val write = controller.get()
        "dani@obnelia.com.br ".forEach { input(write, R.id.vwTo, R.id.cgTo).append(it.toString()) }
        write.findViewById<EditText>(R.id.etSubject).setText("Ideias")
        write.findViewById<EditText>(R.id.etBody).setText("Bolo e balões")
        write.onBackPressedDispatcher.onBackPressed()
        // The draft must already be saved once the editor has been stopped and destroyed.
        controller.pause().stop().destroy()
        // The draft is stored locally for the account and is also listed by the server's draft
        // search.
        assertEquals(listOf("Ideias"), AppMail.database.mailDraftDao().getList(ANA).map { it.mail!!.subject })
        val listed = search(Folder.folderDraft(), "Ideias").single()
        assertEquals("Bolo e balões", listed.snippet) // its entities decoded
        // Reopening by draft uid restores the subject and the recipients.
        val reopened = write(Intent().putExtra("type", WriteActivity.Type.DRAFT).putExtra("mail_draft_uid", listed.uid))
        assertEquals("Ideias", opened(reopened))
        assertEquals(listOf("dani@obnelia.com.br"), chips(reopened, R.id.cgTo))
    }

    @Test
    fun aMailWithoutAValidRecipientIsRefused() {
        val write = write()
        // An incomplete address never becomes a chip, so the mail has no valid recipient.
        input(write, R.id.vwTo, R.id.cgTo).setText("dani@")
        write.findViewById<EditText>(R.id.etSubject).setText("Sem destino")
        write.findViewById<View>(R.id.btnSend).performClick()
        assertFalse(write.isFinishing)
        assertEquals("Informe ao menos um destinatário válido.", ShadowToast.getTextOfLatestToast())
        // The refused mail is neither closed nor queued for sending.
        assertTrue(AppMail.database.mailSendDao().getList(AccountSession.currentAccount()).isEmpty())
    }

    @Test
    fun backspaceInAnEmptyAddressRemovesTheLastRecipient() {
        val write = write()
        val to = input(write, R.id.vwTo, R.id.cgTo)
        "a@obnelia.com.br b@obnelia.com.br ".forEach { to.append(it.toString()) }
        // With the field empty, releasing the delete key removes the last chip instead of text.
        to.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
        assertEquals(listOf("a@obnelia.com.br"), chips(write, R.id.cgTo))
        write.findViewById<View>(R.id.vwCc).performClick() // collapses To: what is left is its one recipient
        assertEquals(listOf("a@obnelia.com.br"), chips(write, R.id.cgTo))
    }

    @Test
    fun theComposeShortcutOpensANewMailWithTheSignature() {
        val app = RuntimeEnvironment.getApplication()
        AccountSession.setSignature(ANA, "Ana Souza - Obnelia")
        // Publishing adds one dynamic shortcut, whose intent must resolve to WriteActivity.
        ComposeShortcutManager(app).publish()
        val intent = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.single().intent!!
        assertEquals(WriteActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val write = write(intent)
        // A new mail's body holds the signature, compared without the blank lines around it.
        assertEquals("Ana Souza - Obnelia", write.findViewById<EditText>(R.id.etBody).text.toString().trim())
    }

    @Test
    fun theAttachOptionOfThePopupPicksAFileThatIsListed() {
        val write = write()
        // Position 0 of the formatting bar opens a popup whose txt_two entry is the attach option.
        click(write.findViewById(R.id.rvFormatting), 0)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.txt_two).performClick()
        val pick = shadowOf(write).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val file = java.io.File(write.cacheDir, "notas.txt").apply { writeText("notas") }
        // Answers the GET_CONTENT picker with a file Uri; the attachment list must then show the
        // file's name.
        shadowOf(write).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
        assertEquals("notas.txt", write.findViewById<TextView>(R.id.tvAttachments).text.toString())
    }
}
