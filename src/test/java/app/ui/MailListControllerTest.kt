/*
 * Builds a MailListController on a Robolectric activity inflated with the box list layout, pointed
 * at the test server with the page size forced to 2. It then drives the controller as the screen
 * does. Listener callbacks are recorded in fields. Each test waits on those fields or on the
 * adapter's mail rows before checking order, list state, cache fallback, searches, outbox rows and
 * alerts.
 */
package app.ui

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.mail.folderlist.ListState
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.recyclerview.ItemBox
import br.com.obnelia.appmail.requests.ServerTest
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import java.io.File
import java.lang.reflect.Proxy
import android.view.View
import app.mail.account.AccountSession
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.database.MailSend
import br.com.obnelia.appmail.model.RemoteAlertData
import com.google.gson.Gson
import events.MailSentEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import repository.StoryService
import sending.SendMailManager

/** The folder's list as BoxFragment builds it, against the server replacement (page size 2). */
@RunWith(RobolectricTestRunner::class)
class MailListControllerTest : ServerTest() {
    /**
     * Counts onFolderLoaded calls across every controller a test opens, so a second folder in the
     * same test is awaited at 2.
     */
    private var loaded = 0
    private var error: Error? = null
    private var fromCache = false

    // Held here: the controller holds its listeners weakly, as the screen holds itself.
    private val listener = object : MailListController.MailListListener {
        override fun onLoadFromCache() { fromCache = true }
        override fun onFolderLoaded(folder: Folder) { loaded++ }
        override fun onError(error: Error) { this@MailListControllerTest.error = error }
    }
    /**
     * Always answers yes, so the gate never blocks a refresh.
     */
    private val gate = object : MailListController.SwipeRefreshGate { override fun canSwipeRefresh() = true }

    private fun open(folder: Folder): MailListController {
        // Reads the app's Remote Config defaults from the asset file and adds the page-size
        // override, so every page holds two mails.
        val config = JsonParser.parseString(File("src/main/assets/config/firebase-config.json").readText()).asJsonObject
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            config.entrySet().associate { it.key to it.value.asString } + ("constants_mail_list_page_size" to 2)
        )
        // setup takes the activity to resumed; the theme and the list layout are applied
        // afterwards, and the controller's views are taken from that layout.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        activity.setContentView(R.layout.box_list)
        return MailListController(
            activity.findViewById<RecyclerView>(R.id.boxList), activity.findViewById<SwipeRefreshLayout>(R.id.boxSwipe),
            activity.findViewById<LinearLayout>(R.id.lnLoad), folder, none(), listener, none(), gate,
            Handler(Looper.getMainLooper()), SendMailManager(), StoryService()
        ).also { it.loadFolder() }
    }

    /**
     * Implements any interface with methods that all return null, for collaborators whose answers
     * these tests do not check.
     */
    private inline fun <reified T> none(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    /**
     * Keeps only mail rows and skips the other row types, giving each row's uid.
     */
    private fun MailListController.uids() = adapter.items.filter { it.type == ItemBox.Type.MAIL }.map { it.mailPreview!!.uid }

    @Test
    fun opensAFolderNewestFirstAndScrollingLoadsTheNextPage() {
        val list = open(Folder.folderInbox())
        // The block passed to await yields null until the condition holds.
        await { list.uids().takeIf { it.size == 2 } }
        assertEquals(listOf(6, 3), list.uids())
        // LOAD after the first page means more can be fetched; after the second page the server
        // has nothing left, and the state becomes NO_MORE.
        assertEquals(ListState.LOAD, list.adapter.state)
        list.onLoadMore()
        await { list.uids().takeIf { it.size == 4 } }
        assertEquals(listOf(6, 3, 2, 1), list.uids())
        assertEquals(ListState.NO_MORE, list.adapter.state)
    }

    @Test
    fun pullToRefreshLoadsTheFirstPageAgain() {
        val list = open(Folder.folderInbox())
        await { loaded.takeIf { it == 1 } }
        list.onLoadMore()
        await { list.uids().takeIf { it.size == 4 } }
        val swipe = list.getRecyclerView().parent as SwipeRefreshLayout
        // The refresh listener is reached through SwipeRefreshLayout's private field, so the test
        // can trigger a refresh without a drag gesture.
        swipe.javaClass.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        await { loaded.takeIf { it == 2 } }
        // A refresh replaces the four loaded mails with the first page alone.
        assertEquals(listOf(6, 3), list.uids())
    }

    @Test
    fun anEmptyFolderShowsItsFooter() {
        // A trash folder built directly, holding no mail on the server.
        val list = open(Folder("Trash", Folder.FolderType.TRASH.value, false, 0))
        await { loaded.takeIf { it == 1 } }
        assertEquals(ListState.EMPTY, list.adapter.state)
        val footer = list.getRecyclerView().findViewHolderForAdapterPosition(list.adapter.itemCount - 1)!!.itemView
        assertEquals("Nenhuma mensagem nesta pasta.", footer.findViewById<TextView>(R.id.message_text).text.toString())
        // Even when empty, the trash keeps its delete-all row as its only item.
        assertEquals(ItemBox.Type.DELETE_ALL, list.adapter.items.single().type)
    }

    @Test
    fun withTheServerStoppedTheCachedFirstPageShows() {
        // The first open stores the first page in the cache before the server stops.
        open(Folder.folderInbox()).let { first -> await { first.uids().takeIf { it.size == 2 } } }
        server.stop()
        val list = open(Folder.folderInbox())
        await { list.uids().takeIf { it.size == 2 } }
        // The second controller fell back to the cache and reported this through onLoadFromCache.
        assertTrue(fromCache)
        assertEquals(listOf(6, 3), list.uids())
    }

    @Test
    fun starredAndUnreadAreSearchesOfTheInbox() {
        val starred = open(Folder("Com estrela", Folder.FolderType.STARRED.value, false, 0))
        await { loaded.takeIf { it == 1 } }
        assertEquals(listOf(2), starred.uids())
        val unread = open(Folder("Não lidas", Folder.FolderType.UNREAD.value, false, 0))
        // loaded reaches 2 because the starred folder's load was counted first.
        await { loaded.takeIf { it == 2 } }
        unread.onLoadMore()
        await { unread.uids().takeIf { it.size == 3 } }
        // The unread search pages like the inbox: two mails first, then the next page.
        assertEquals(listOf(6, 3, 2), unread.uids())
    }

    @Test
    fun selectingAllInTheOutboxKeepsTheLocalRowsThatTheSentEventRemoves() {
        // A pending send stored in the local database shows as the outbox's only row.
        val id = AppMail.database.mailSendDao().add(MailSend(ANA, "{\"subject\":\"Oi\"}", null))!!
        val list = open(Folder.folderOutbox())
        list.selectAll(true)
        // selectAll must leave the local row in place, so that the sent event for it can still
        // remove it.
        list.onMessageEvent(MailSentEvent(list.adapter.items.single().mailPreview!!, id))
        assertTrue(list.adapter.items.isEmpty())
    }

    @Test
    fun anInboxAlertWithoutActionsShowsWithoutItsButton() {
        // An alert with a title and no actions, stored for the test account before the inbox
        // opens.
        AccountSession.setRemoteAlert(ANA, Gson().fromJson("{\"title\":\"Aviso\"}", RemoteAlertData::class.java))
        val list = open(Folder.folderInbox())
        await { loaded.takeIf { it == 1 } }
        val alert = list.adapter.items.indexOfFirst { it.type == ItemBox.Type.ALERT }
        // The alert row is present, but its button is not shown.
        assertFalse(list.getRecyclerView().findViewHolderForAdapterPosition(alert)!!.itemView.findViewById<View>(R.id.i_button).isShown)
    }
}
