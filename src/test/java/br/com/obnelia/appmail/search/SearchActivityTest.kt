/*
 * Drives SearchActivity with Robolectric against the local server: typing and submitting queries,
 * paging results, past-search suggestions, filter chips, opening a result, starring and swiping
 * with undo, a delete event from the reader, the suggestion limit and a lost connection. Every
 * screen is started through start, which records its controller so closeScreens can tear it down
 * after the test. open sets the remote-config page size and suggestion limit before the screen
 * starts. search submits a query and waits until the adapter lists exactly the expected uids.
 * Results are read from the adapter's items, not from views on screen.
 */
package br.com.obnelia.appmail.search

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.mail.search.SearchResultsAdapter
import app.mail.ui.MailDetailFragment
import br.com.obnelia.appmail.BoxActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.ReadActivity
import br.com.obnelia.appmail.SearchActivity
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.parcelable.FolderParcelable
import br.com.obnelia.appmail.requests.ServerTest
import br.com.obnelia.appmail.requests.retrofit.helper.UOEnvironmentHelper
import br.com.obnelia.appmail.server.MailServer
import com.google.android.material.chip.Chip
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import events.DeleteSearchEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.junit.runner.RunWith
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest : ServerTest() {
    private lateinit var activity: SearchActivity
    /**
     * Controllers of all screens started in the test, including BoxActivity and ReadActivity.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /** Closes the screens, so their bus registrations and snackbars do not outlive the test. */
    @After
    fun closeScreens() {
        // Pause, stop and destroy run in lifecycle order for each screen.
        screens.forEach { it.pause().stop().destroy() }
        // Five seconds of looper time let pending delayed callbacks, such as snackbar timeouts,
        // finish before the next test.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
    }

    private fun <T : android.app.Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { screens += it }.setup().get()

    private fun open(pageSize: Int = 50, suggestions: Int = 100) {
        val config = FirebaseRemoteConfig.getInstance()
        // An empty prefix matches every key, so all current values are kept as defaults and only
        // the page size and suggestion limit are overridden.
        config.setDefaultsAsync(config.getKeysByPrefix("").associateWith<String, Any> { config.getString(it) } +
            mapOf("constants_mail_list_page_size" to pageSize, "constants_search_suggestion_limit" to suggestions))
        val intent = Intent().putExtra("folder", FolderParcelable(Folder.folderInbox()))
        // The screen starts after the defaults are set, so it uses this page size and limit.
        activity = start(SearchActivity::class.java, intent)
        idle()
    }

    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()
    private val searchView get() = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.cmSearch).actionView as SearchView
    private val results get() = activity.findViewById<RecyclerView>(R.id.search_results_list)
    private val adapter get() = results.adapter as SearchResultsAdapter
    /**
     * Rows without a mail preview, such as suggestion rows, are skipped, so only result uids are
     * compared.
     */
    private fun uids() = adapter.items.mapNotNull { it.mailPreview?.uid }
    /**
     * Only suggestion rows carry a valueSuggestion.
     */
    private fun suggestions() = adapter.items.mapNotNull { it.valueSuggestion }

    private fun search(text: String, expected: List<Int>) {
        // true submits the query, as pressing search would.
        searchView.setQuery(text, true)
        // Polls until the list equals the expected uids exactly, in order.
        await { uids().takeIf { it == expected } }
        // One more idle lets the rows bind before the caller reads view holders.
        idle()
    }

    private fun chip(label: String) {
        val filters = activity.findViewById<RecyclerView>(R.id.search_filter_list)
        (0 until filters.childCount).map { filters.getChildAt(it) as Chip }.first { it.text == label }.performClick()
    }

    @Test
    fun searchOpensFromTheMailbox() {
        val box = start(BoxActivity::class.java)
        val toolbar = box.findViewById<Toolbar>(R.id.box_toolbar)
        // The menu action is repeated inside await until the mailbox has started an activity,
        // whose intent is then used to open the search screen.
        val started = await { toolbar.menu.performIdentifierAction(R.id.menu_item_search, 0); shadowOf(box).nextStartedActivity }
        activity = start(SearchActivity::class.java, started)
        search("fatura", listOf(2))
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    fun aWordOfTwoMailsListsThoseTwoPageByPage() {
        // With one mail per page, the first answer holds only mail 6.
        open(pageSize = 1)
        search("para", listOf(6))
        // LOAD means more pages may follow.
        assertEquals(SearchResultsAdapter.LoadState.LOAD, adapter.loadState)
        results.scrollBy(0, 100)
        await { uids().takeIf { it == listOf(6, 1) } }
        // After the second page the adapter has all matches and reports NO_MORE.
        assertEquals(SearchResultsAdapter.LoadState.NO_MORE, adapter.loadState)
    }

    @Test
    fun aPastSearchIsSuggestedOnAnEmptyFieldAndCanBeRemoved() {
        open()
        search("fatura", listOf(2))
        // Clearing the field without submitting shows the past searches as suggestions.
        searchView.setQuery("", false)
        idle()
        assertEquals(listOf("fatura"), suggestions())
        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnFillSearchBox).performClick()
        assertEquals(emptyList<String>(), suggestions())
        // Opening the screen again shows no suggestion, so the removal is kept beyond the screen.
        open()
        assertEquals(emptyList<String>(), suggestions())
    }

    @Test
    fun fromAndLastMonthChipsNarrowTheResults() {
        // Replaces one fixed timestamp in the seed with a time three days ago, so one matching
        // mail falls inside the last month.
        val seed = File(MailServer.SEED).readText().replace("2024-05-13 08:00:00",
            LocalDateTime.now().minusDays(3).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
        server.stop()
        // The replacement server reads the edited seed from a temporary file, and its base URL
        // replaces the old one.
        server = MailServer.start(seed = File.createTempFile("seed", ".json").apply { writeText(seed); deleteOnExit() })
        System.setProperty(UOEnvironmentHelper.BASE_URL_PROPERTY, server.baseUrl)
        open()
        search("para", listOf(6, 1))
        chip(activity.getString(R.string.search_filter_last_month))
        // The last-month chip keeps only mail 6.
        await { uids().takeIf { it == listOf(6) } }
        chip(activity.getString(R.string.search_filter_from))
        // With the second chip added, nothing matches; the EMPTY state is awaited before the list
        // is checked.
        await { adapter.loadState.takeIf { it == SearchResultsAdapter.LoadState.EMPTY } }
        assertEquals(emptyList<Int>(), uids())
    }

    @Test
    fun anEmptyQueryIsRefused() {
        open()
        // A blank query is refused, and the empty field afterwards shows no suggestion, so nothing
        // was stored.
        assertFalse(activity.onQueryTextSubmit("   "))
        searchView.setQuery("", false)
        idle()
        assertEquals(emptyList<String>(), suggestions())
    }

    @Test
    fun aResultOpensInTheReader() {
        open()
        search("para", listOf(6, 1))
        // Row 1 is mail 1, since results are listed 6 then 1.
        results.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.mailsLayout).performClick()
        // The started intent is read from the shadow, and the test starts the reader from it.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ReadActivity::class.java.name, started.component!!.className)
        val reader = start(ReadActivity::class.java, started)
        // Same readiness test as the reading tests' page helper: mail loaded and view present.
        val page = await {
            reader.supportFragmentManager.fragments.filterIsInstance<MailDetailFragment>().firstOrNull { it.mailPreview.uid == 1 && it.isMailLoaded && it.view != null }
        }
        assertEquals("Reunião de segunda", page.requireView().findViewById<TextView>(R.id.header_subject).text.toString())
    }

    @Test
    fun aResultIsStarredAndSwipedAwayWithUndo() {
        val context = RuntimeEnvironment.getApplication()
        // WorkManager must be initialised before the screen is opened and the swipe enqueues its
        // delayed work.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        open()
        search("para", listOf(6, 1))
        // Clicking mail_row on the first row stars mail 6, as the check after the next search
        // shows.
        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.mail_row).performClick()
        search("planejamento", listOf(6))
        assert(adapter.items[0].mailPreview!!.starred)
        swipe(results.findViewHolderForAdapterPosition(0)!!.itemView)
        // The swiped row leaves the list at once, before any work runs.
        assertEquals(emptyList<Int>(), uids())
        // Tapping the snackbar action undoes the swipe and brings mail 6 back.
        activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        idle()
        assertEquals(listOf(6), uids())
        swipe(results.findViewHolderForAdapterPosition(0)!!.itemView)
        // Five seconds of looper time let the second swipe go through without undo; a new search
        // then finds only mail 1.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        search("para", listOf(1))
    }

    @Test
    fun aDeleteFromTheReaderReachesTheResults() {
        open()
        search("para", listOf(6, 1))
        // Posting the event directly stands in for a delete in the reader, and the matching row
        // leaves the results.
        EventBus.getDefault().post(DeleteSearchEvent(adapter.items[0].mailPreview!!))
        idle()
        assertEquals(listOf(1), uids())
    }

    @Test
    fun recentSearchesKeepTheRemoteConfigLimitNewestFirst() {
        // With a limit of 2, the third search pushes the oldest one, fatura, out.
        open(suggestions = 2)
        search("fatura", listOf(2))
        search("viagem", listOf(3))
        search("para", listOf(6, 1))
        // Calling onQueryTextChange with an empty string shows the suggestions without going
        // through the SearchView.
        activity.onQueryTextChange("")
        assertEquals(listOf("para", "viagem"), suggestions())
    }

    @Test
    fun aSearchWithoutTheServerShowsTheNoConnectionAlert() {
        open()
        // The server is stopped after the screen opened, so only the submitted search meets the
        // lost connection.
        server.stop()
        searchView.setQuery("para", true)
        // The alert is accepted only once the progress view is gone, so the wait ends after
        // loading has finished.
        val alert = await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeUnless { activity.getProgressView() != null } }
        assertEquals(activity.getString(R.string.title_no_interner_connection), alert.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
    }

    /** Drags the row leftwards across the list, as a finger would, and lets the swipe animation end. */
    private fun swipe(row: View) {
        // All events share this down time, so the list sees them as one gesture.
        val down = SystemClock.uptimeMillis()
        // Touches cross the vertical middle of the row.
        val y = row.top + row.height / 2f
        fun event(action: Int, x: Float, t: Long) = MotionEvent.obtain(down, down + t, action, x, y, 0).also { results.dispatchTouchEvent(it) }
        // Starts 10 px inside the list's right edge.
        event(MotionEvent.ACTION_DOWN, results.width - 10f, 0)
        (1..10).forEach { event(MotionEvent.ACTION_MOVE, results.width - 10f - it * results.width / 10f, it * 10L) }
        // Lifting at x = 0 after 120 ms ends the drag at the left edge.
        event(MotionEvent.ACTION_UP, 0f, 120)
        // Two seconds of looper time let the swipe animation and the removal finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
    }
}
