/*
 * Robolectric tests of the contacts features against the server replacement: the contacts tab
 * list, the single-contact screen with its mails, tabs, header actions and menu, and the
 * add-contact form. open() stores a contact locally and builds the contact screen from an Intent
 * carrying it. Rows are read through row(), which forces a layout so view holders exist. mails()
 * and afterTabs() read the mail previews the screen's adapter holds. Changes are checked in the
 * local DAO, on the server through serverContacts, and in the rendered rows.
 */
package br.com.obnelia.appmail.contacts

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.mail.account.AccountSession
import app.navigation.ContactsFragment
import br.com.obnelia.appmail.AddContactActivity
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.ContactManagerActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.WriteActivity
import br.com.obnelia.appmail.database.Contact
import br.com.obnelia.appmail.model.Person
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.recyclerview.ItemSearch
import br.com.obnelia.appmail.requests.ServerTest
import br.com.obnelia.appmail.requests.retrofit.UOContactSyncRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailSendRequest
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import com.google.android.material.tabs.TabLayout
import events.DeleteContactEvent
import events.MailRemoveEvent
import br.com.obnelia.appmail.model.Folder
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ContactsTest : ServerTest() {
    private val bruno = Contact("bruno@obnelia.com.br", "Bruno Lima", ANA, false)
    /**
     * A getter, so the DAO is fetched from AppMail.database on every use.
     */
    private val dao get() = AppMail.database.contactDao()

    private fun serverContacts(): List<Person> {
        var answer: List<Person>? = null
        // The sync request is sent with a one-element contact list, and the listener captures the
        // contacts the server answers with.
        UOContactSyncRequest(object : UOContactSyncRequest.Listener {
            override fun onContactSyncSuccess(contacts: List<Person>) { answer = contacts }
            override fun onContactSyncError(error: Error) = throw AssertionError(error.toString())
        }, listOf(Contact("x@obnelia.com.br", "X", ANA, false))).enqueue()
        // Waits until the callback has stored an answer; an error fails the test by throwing.
        return await { answer }
    }

    private fun open(contact: Contact = bruno): ContactManagerActivity {
        // The contact is stored locally before the screen opens.
        dao.add(contact)
        val intent = Intent(RuntimeEnvironment.getApplication(), ContactManagerActivity::class.java).putExtra("contact", contact)
        return Robolectric.buildActivity(ContactManagerActivity::class.java, intent).setup().get()
    }

    private fun RecyclerView.row(position: Int): View {
        // Measuring and laying out to 1000×2000 makes the RecyclerView bind view holders; a
        // position outside that area has no holder, and the !! then throws.
        measure(0, 0); layout(0, 0, 1000, 2000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Bruno sends Ana "Novo", so his contact lists two mails. */
    private fun newMailFromBruno() {
        // Adds a second account to send from, so the mail arrives in the ANA mailbox.
        AccountSession.addAccount("bruno@obnelia.com.br", "Bruno Lima", "token-bruno")
        // execute() runs the send synchronously, so the mail exists on return.
        UOMailSendRequest(MailData.SendRequest("bruno@obnelia.com.br", listOf(ANA), emptyList(), emptyList(), "Novo", "oi", "text/plain")).execute()
        // Switching back makes the screens show the ANA account's mailbox.
        AccountSession.switchAccount(ANA)
    }

    private fun mails(screen: ContactManagerActivity) =
        (screen.findViewById<RecyclerView>(R.id.recyclerFolders).adapter as app.mail.search.SearchResultsAdapter)
            .items.mapNotNull { it.mailPreview }

    /** The mails listed once another tab and then "all" are chosen. */
    private fun afterTabs(screen: ContactManagerActivity): List<Int> {
        // Selecting tab 1 and then tab 0 makes the "all" list load again, so the uids show what it
        // lists now.
        screen.findViewById<TabLayout>(R.id.tab_layout).let { it.getTabAt(1)!!.select(); it.getTabAt(0)!!.select() }
        return mails(screen).map { it.uid }
    }

    @Test
    fun contactsTabListsTheSeededContactsAndOpensOne() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A bare activity hosts the contacts fragment in the content view.
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, ContactsFragment()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.contact_list)
        val adapter = list.adapter as app.mail.search.SearchResultsAdapter
        // Contacts load asynchronously; the wait ends once both seeded contacts are listed.
        await { adapter.items.takeIf { it.size == 2 } }
        assertEquals(listOf("Bruno Lima", "Carla Dias"), adapter.items.map { it.contactInfo.name })
        // The row's action_layout opens the contact screen with the contact as a Serializable
        // extra.
        list.row(0).findViewById<View>(R.id.action_layout).performClick()
        val next = shadowOf(host).nextStartedActivity
        assertEquals(ContactManagerActivity::class.java.name, next.component!!.className)
        // Contact equality is used here, so the extra must match the fixture field for field.
        assertEquals(bruno, next.getSerializableExtra("contact"))
    }

    @Test
    fun contactShowsItsHeaderAndItsMailsByTab() {
        newMailFromBruno()
        val screen = open()
        await { mails(screen).takeIf { it.isNotEmpty() } }
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerFolders)
        // Row 0 is the contact header, which shows the name.
        assertEquals("Bruno Lima", rv.row(0).findViewById<TextView>(R.id.header_line_one_text_view).text)
        assertEquals(listOf("Novo", "Reunião de segunda"), mails(screen).map { it.subject })
        rv.row(3).findViewById<View>(R.id.mail_row).performClick() // stars "Reunião de segunda"
        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        // Tabs 1 to 3 each filter the mails, and the starred mail alone appears in tabs 2 and 3.
        tabs.getTabAt(1)!!.select()
        assertEquals(listOf("Novo"), mails(screen).map { it.subject })
        tabs.getTabAt(2)!!.select()
        assertEquals(listOf("Reunião de segunda"), mails(screen).map { it.subject })
        tabs.getTabAt(3)!!.select()
        assertEquals(listOf("Reunião de segunda"), mails(screen).map { it.subject })
        tabs.getTabAt(0)!!.select()
        // Back on tab 0, both mails are listed again.
        assertEquals(2, mails(screen).size)
    }

    @Test
    fun afterTheEmptyUnreadTabAllShowsItsMailsWithNoEmptyFooter() {
        val screen = open()
        await { mails(screen).takeIf { it.isNotEmpty() } }
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerFolders)
        // Selects a tab, runs the main looper, then reads the footer text in the adapter's last
        // row.
        fun footer(tab: Int): CharSequence {
            screen.findViewById<TabLayout>(R.id.tab_layout).getTabAt(tab)!!.select()
            shadowOf(Looper.getMainLooper()).idle()
            return rv.row(rv.adapter!!.itemCount - 1).findViewById<TextView>(R.id.noItemsTextView).text
        }
        // Tab 1 lists nothing, so its footer shows the empty message; back on tab 0 the footer
        // must change to end-of-results while the mails stay listed.
        assertEquals("Nenhum e-mail encontrado.", footer(1))
        assertEquals("Não há mais resultados.", footer(0))
        assertTrue(mails(screen).isNotEmpty())
    }

    @Test
    fun aMailTheReaderDeletesLeavesTheListAndComesBackOnUndo() {
        // A synchronous executor makes any work the delete enqueues run at once on the calling
        // thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(), Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val screen = open()
        val mail = await { mails(screen).firstOrNull() }
        // Posting the event on the default EventBus removes the mail from the open screen.
        EventBus.getDefault().post(DeleteContactEvent(mail))
        await { mails(screen).takeIf { it.isEmpty() } }
        // Switching tabs must not bring the deleted mail back.
        assertEquals(emptyList<Int>(), afterTabs(screen))
        // The snackbar's action undoes the removal.
        screen.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) // the snackbar goes before the next test
        // After undo the same uid is listed both directly and after switching tabs.
        assertEquals(listOf(mail.uid), mails(screen).map { it.uid })
        assertEquals(listOf(mail.uid), afterTabs(screen))
    }

    @Test
    fun aMailRemovedElsewhereLeavesTheRowsAndTheTabs() {
        newMailFromBruno()
        val screen = open()
        val novo = await { mails(screen).firstOrNull { it.subject == "Novo" } }
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerFolders)
        // Lays out and binds the rows before the removal arrives.
        rv.row(2)
        // Announces the mail's removal from the inbox, as another screen would.
        EventBus.getDefault().post(MailRemoveEvent(novo, Folder.folderInbox()))
        shadowOf(Looper.getMainLooper()).idle()
        // Row 2 now holds the remaining mail, so the list rebinds in place after the removal.
        assertEquals("Reunião de segunda", rv.row(2).findViewById<TextView>(R.id.subjectText).text)
        assertEquals(listOf(1), afterTabs(screen))
    }

    @Test
    fun editingTheNameSavesItOnTheServerAndInTheList() {
        val screen = open()
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerFolders)
        // The header's action_layout opens the edit-name dialog.
        rv.row(0).findViewById<View>(R.id.action_layout).performClick()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_alert_editar_contato)!!.setText("Bruno L.")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The name is saved locally first; the server and the header are checked after the DAO
        // shows it.
        await { dao.getList(ANA).firstOrNull { it.name == "Bruno L." } }
        assertTrue(serverContacts().any { it.name == "Bruno L." })
        assertEquals("Bruno L.", rv.row(0).findViewById<TextView>(R.id.header_line_one_text_view).text)
    }

    @Test
    fun favouriteTogglesAndPersists() {
        val screen = open()
        val header = screen.findViewById<RecyclerView>(R.id.recyclerFolders).row(0)
        // chat_button marks the contact as favourite, after which favorite_button appears and
        // clearing it resets the flag.
        header.findViewById<View>(R.id.chat_button).performClick()
        assertTrue(dao.getList(ANA).single().isFavorite)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.favorite_button).visibility)
        header.findViewById<View>(R.id.favorite_button).performClick()
        assertFalse(dao.getList(ANA).single().isFavorite)
    }

    @Test
    fun deleteRemovesItOnTheServerAndLocally() {
        val screen = open()
        screen.onOptionsItemSelected(RoboMenuItem(R.id.action_excluir))
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { screen.takeIf { it.isFinishing } }
        // The contact must be gone both from the local DAO and from the server's list.
        assertTrue(dao.getList(ANA).isEmpty())
        assertFalse(serverContacts().any { it.email == bruno.email })
    }

    @Test
    fun shareWritesAVcardAndWriteOpensCompose() {
        val screen = open()
        // FileProvider keeps each authority's roots across tests (in an earlier test's data folder)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        screen.onOptionsItemSelected(RoboMenuItem(R.id.action_compartilhar))
        // Sharing writes the vCard to contact.vcf in the cache directory before starting
        // ACTION_SEND.
        val card = File(screen.cacheDir, "contact.vcf").readText()
        assertTrue(card.contains("FN:Bruno Lima") && card.contains("EMAIL;WORK:bruno@obnelia.com.br"))
        assertEquals(Intent.ACTION_SEND, shadowOf(screen).nextStartedActivity.action)
        // Tapping the header's second line opens WriteActivity with the contact passed as a Person
        // extra.
        screen.findViewById<RecyclerView>(R.id.recyclerFolders).row(0).findViewById<View>(R.id.header_line_two_text_view).performClick()
        val write = shadowOf(screen).nextStartedActivity
        assertEquals(WriteActivity::class.java.name, write.component!!.className)
        assertEquals(bruno.email, (write.getSerializableExtra("person") as Person).email)
    }

    @Test
    fun addingAContactRefusesABadEmailTellsADuplicateAndSyncsAGoodOne() {
        // Fills the form (name into input_pass, address into input_id), saves through the menu,
        // and returns the screen for the checks.
        fun add(email: String): AddContactActivity {
            val screen = Robolectric.buildActivity(AddContactActivity::class.java).setup().get()
            screen.findViewById<EditText>(R.id.input_pass).setText("Dani")
            screen.findViewById<EditText>(R.id.input_id).setText(email)
            screen.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
            return screen
        }
        val bad = add("dani@@obnelia")
        // An invalid address shows an error on the field's layout and stores nothing.
        assertEquals(bad.getString(R.string.error_invalid_email), bad.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.input_id_layout).error)
        assertTrue(dao.getList(ANA).isEmpty())
        // A valid address saves and closes the form, and the contact then reaches the server.
        assertTrue(add("dani@obnelia.com.br").isFinishing)
        await { serverContacts().takeIf { list -> list.any { it.email == "dani@obnelia.com.br" } } }
        // Adding the same address again keeps the form open and shows the duplicate-contact toast.
        assertFalse(add("dani@obnelia.com.br").isFinishing)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_msg_dup_contact), ShadowToast.getTextOfLatestToast())
    }
}
