/*
 * Runs mail actions inside BoxActivity against ReadingServerTest's server: single mails from the
 * reader opened in the mailbox, and several at once from multi-select. Each test starts with the
 * inbox loaded and WorkManager running synchronously. Actions go through the toolbar menu with
 * tap, rows are opened or checked through laid-out view holders, and the server's folders are read
 * with uids(folder, filter) to confirm what was done. Deletes and moves wait out the undo snackbar
 * with letTheSnackbarPass before the server is checked.
 */
package br.com.obnelia.appmail.box

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.mail.ui.MailDetailFragment
import app.navigation.BoxFragment
import br.com.obnelia.appmail.BoxActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.SearchFilter
import br.com.obnelia.appmail.model.parcelable.FolderParcelable
import br.com.obnelia.appmail.reading.ReadingServerTest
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
import java.time.Duration

/** The mail actions as the mailbox runs them: its reader pager, the undo snackbar and multi-select. */
@RunWith(RobolectricTestRunner::class)
class MailboxActionsTest : ReadingServerTest() {
    private val work = Folder("Trabalho", Folder.FolderType.USER.value, true, 0)
    private lateinit var box: BoxActivity

    @Before
    fun openTheMailbox() {
        // A synchronous executor makes enqueued work run on the enqueuing thread, so its effects
        // are done by the time the looper is idled.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
            Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        box = Robolectric.buildActivity(BoxActivity::class.java).setup().get()
        await { uids().takeIf { it.isNotEmpty() } }
    }

    private fun list() = (box.supportFragmentManager.findFragmentById(R.id.frame) as BoxFragment).getMailListController()!!
    private fun uids() = list().adapter.items.mapNotNull { it.mailPreview?.uid }
    private fun preview(uid: Int) = list().adapter.items.firstNotNullOf { it.mailPreview?.takeIf { it.uid == uid } }
    /**
     * Laying out the list makes view holders exist; the !! throws if the uid's row is not bound.
     */
    private fun row(uid: Int): ViewGroup = list().getRecyclerView().let { rv ->
        rv.measure(0, 0); rv.layout(0, 0, 480, 3000)
        rv.findViewHolderForAdapterPosition(list().adapter.items.indexOfFirst { it.mailPreview?.uid == uid })!!.itemView as ViewGroup
    }
    private fun open(uid: Int): MailDetailFragment {
        row(uid).getChildAt(0).performClick()
        // Returns only after the detail fragment for that uid has loaded the mail.
        return await { box.supportFragmentManager.fragments.filterIsInstance<MailDetailFragment>().firstOrNull { it.mailPreview.uid == uid && it.isMailLoaded } }
    }
    /** An item of the mailbox toolbar's menu, shown (on a phone it carries the reader's items too). */
    private fun tap(id: Int) = box.findViewById<Toolbar>(R.id.box_toolbar).menu
        .also { assertTrue(it.findItem(id).isVisible) }.performIdentifierAction(id, 0)
    /**
     * The visibility of the spam item is used as the sign that the reader is open.
     */
    private fun reading() = box.findViewById<Toolbar>(R.id.box_toolbar).menu.findItem(R.id.menu_item_login_spam).isVisible
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    private fun letTheSnackbarPass() = idle(5)
    /** The folder picker (MoveActivity) that the move started answers with [folder]. */
    private fun pick(folder: Folder) = shadowOf(box).let {
        // Answers the pending startActivityForResult with RESULT_OK and the folder as a
        // FolderParcelable under folder_to.
        it.receiveResult(it.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("folder_to", FolderParcelable(folder)))
    }

    @Test
    fun theReaderInTheMailboxStarsMarksUnreadAndSpamAndBackReturnsToTheList() {
        open(3).requireView().findViewById<View>(R.id.header_star_button).performClick()
        // Stars land on the server: the starred filter of the inbox lists 3.
        await { uids(inbox, SearchFilter(starred = true)).takeIf { 3 in it } }
        assertTrue(preview(3).starred)
        tap(R.id.menu_item_move_to_topics)
        await { uids(inbox, SearchFilter(unread = true)).takeIf { 3 in it } }
        // Marking unread both clears the read flag and closes the reader.
        assertFalse(preview(3).read || reading())
        open(6)
        tap(R.id.action_move_emote_message)
        // Spam moves mail 6 to the spam folder and drops it from the list, leaving 3, 2, 1.
        await { uids(Folder("Spam", Folder.FolderType.SPAM.value, false, 0)).takeIf { it == listOf(6) } }
        assertEquals(listOf(3, 2, 1), uids())
        open(2)
        box.onBackPressed()
        assertFalse(reading())
    }

    @Test
    fun deleteAndMoveFromTheReaderAreUndoneOrDoneWhenTheSnackbarPasses() {
        open(1)
        tap(R.id.menu_item_move_to_parents_folder)
        // The row goes at once; the undo action restores it and, after the snackbar, the server
        // still has mail 1 in the inbox.
        await { uids().takeIf { 1 !in it } }
        box.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertEquals(listOf(6, 3, 2, 1), await { uids().takeIf { 1 in it } })
        letTheSnackbarPass()
        assertTrue(1 in uids(inbox))

        open(1)
        tap(R.id.menu_item_move_to_parents_folder)
        // Without undo, the delete reaches the server once the snackbar has passed.
        letTheSnackbarPass()
        await { uids(inbox).takeIf { 1 !in it } }

        open(3)
        tap(R.id.menu_item_move_to_all_mails)
        pick(work)
        // The move to Trabalho removes 3 from the list before the snackbar passes, and the server
        // shows it in Trabalho after.
        assertEquals(listOf(6, 2), await { uids().takeIf { 3 !in it } })
        letTheSnackbarPass()
        await { uids(work).takeIf { 3 in it } }
    }

    @Test
    fun twoSelectedMailsAreReadStarredMovedAndDeletedTogether() {
        // Idling one second around the checks lets the list's posted updates run.
        fun select(vararg uids: Int) { idle(1); uids.forEach { row(it).findViewById<View>(R.id.selected_check).performClick() }; idle(1) }
        select(3, 2)
        tap(R.id.select_menu_item_move_to_topics)
        await { uids(inbox, SearchFilter(unread = true)).takeIf { 3 !in it && 2 !in it } }
        idle(1)
        // An action on the selection ends selection mode.
        assertFalse(box.isSelectionMode)
        select(3, 2)
        tap(R.id.select_menu_item_favorite)
        await { uids(inbox, SearchFilter(starred = true)).takeIf { it.containsAll(listOf(3, 2)) } }
        select(3, 2)
        tap(R.id.select_menu_item_move_to_parents_folder)
        pick(work)
        idle(1)
        assertEquals(listOf(6, 1), await { uids().takeIf { it.size == 2 } })
        letTheSnackbarPass()
        await { uids(work).takeIf { it.containsAll(listOf(3, 2)) } }
        select(6, 1)
        tap(R.id.action_delete)
        letTheSnackbarPass()
        await { uids(inbox).takeIf { it.isEmpty() } }
    }

    @Test
    fun twoSelectedMailsAreMarkedSpam() {
        idle(1); listOf(6, 1).forEach { row(it).findViewById<View>(R.id.selected_check).performClick() }; idle(1)
        tap(R.id.action_no_spam)
        // Spam removes the rows at once, with no snackbar wait, and the server's spam folder then
        // holds 6 and 1.
        assertEquals(listOf(3, 2), uids())
        await { uids(Folder("Spam", Folder.FolderType.SPAM.value, false, 0)).takeIf { it == listOf(6, 1) } }
    }
}
