/*
 * Drives reader actions against the reading test server and checks their effect. Star and
 * mark-unread show up in the server's search results, and spam moves the mail to the Spam folder.
 * Delete and move are handed back as EventBus events before the reader closes, and the dark mode
 * and print menu items run. Events are caught by plain objects registered on the default EventBus,
 * which are unregistered before the asserts so they do not leak into other tests.
 */
package br.com.obnelia.appmail.reading

import android.app.Activity
import android.view.View
import android.webkit.WebSettings
import androidx.recyclerview.widget.RecyclerView
import br.com.obnelia.appmail.MoveActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.SearchFilter
import br.com.obnelia.appmail.webview.UOWebView
import events.DeleteMailEvent
import events.MailMovedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MailActionsTest : ReadingServerTest() {

    @Test
    fun starUnreadAndSpamChangeTheMailOnTheServer() {
        val activity = openReader(3)
        page(activity, 3).requireView().findViewById<View>(R.id.header_star_button).performClick()
        // The change reaches the server asynchronously, so await repeats the starred search until
        // uid 3 is among the results.
        await { uids(inbox, SearchFilter(starred = true)).takeIf { 3 in it } }
        // tapMenu reports whether the item was handled; marking as unread also closes the reader.
        assertTrue(tapMenu(activity, R.id.menu_action_unread))
        await { uids(inbox, SearchFilter(unread = true)).takeIf { 3 in it } }
        assertTrue(activity.isFinishing)

        val spam = openReader(6)
        page(spam, 6)
        tapMenu(spam, R.id.menu_action_spam)
        // The Spam folder must then hold uid 6 and nothing else.
        await { uids(Folder("Spam", Folder.FolderType.SPAM.value, false, 0)).takeIf { it == listOf(6) } }
    }

    @Test
    fun deleteHandsTheMailToItsListAndClosesTheReader() {
        val deleted = object {
            var uid: Int? = null
            // The subscriber keeps only the uid from the last delete event posted.
            @Subscribe fun on(event: DeleteMailEvent) { uid = event.mailPreview.uid }
        }
        EventBus.getDefault().register(deleted)
        val activity = openReader(1)
        page(activity, 1)
        tapMenu(activity, R.id.menu_action_delete)
        // Unregistered before asserting, so a failed assert does not leave the subscriber on the
        // shared default bus.
        EventBus.getDefault().unregister(deleted)
        assertEquals(1, deleted.uid)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun moveGoesThroughTheFolderPickerToTheChosenFolder() {
        val moved = object {
            var event: MailMovedEvent? = null
            @Subscribe fun on(e: MailMovedEvent) { event = e }
        }
        EventBus.getDefault().register(moved)
        val reader = openReader(3)
        page(reader, 3)
        tapMenu(reader, R.id.menu_action_move_to)
        // Move starts the folder picker for a result; its intent is replayed to the reader below.
        val request = shadowOf(reader).nextStartedActivityForResult
        assertEquals(MoveActivity::class.java.name, request.intent.component!!.className)

        val picker = Robolectric.buildActivity(MoveActivity::class.java, request.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.move_folder_list)
        // Measures and lays out the list on every poll so newly added rows get views, then returns
        // the first row whose folder name matches.
        fun row(name: String) = await {
            list.measure(0, 0); list.layout(0, 0, 480, 2000)
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<android.widget.TextView>(R.id.folder_name)?.text == name }
        }
        // The first tap on Trabalho makes Projetos appear under it; the second tap picks Trabalho
        // and finishes the picker with RESULT_OK.
        row("Trabalho").performClick()
        row("Projetos")
        row("Trabalho").performClick()
        val result = shadowOf(picker)
        assertEquals(Activity.RESULT_OK, result.resultCode)

        // Replaying the picker's result to the reader makes it post MailMovedEvent for mail 3 and
        // close.
        shadowOf(reader).receiveResult(request.intent, result.resultCode, result.resultIntent)
        EventBus.getDefault().unregister(moved)
        assertEquals("Trabalho", moved.event!!.folder.folderName)
        assertEquals(3, moved.event!!.mail.uid)
        assertTrue(reader.isFinishing)
    }

    @Test
    fun darkModeAndPrintRun() {
        val activity = openReader(1)
        val webView = page(activity, 1).requireView().findViewById<UOWebView>(R.id.webView)
        assertTrue(tapMenu(activity, R.id.menu_action_to_dark_mode))
        // Each mode item sets the WebView's forceDark setting, first on and then off.
        assertEquals(WebSettings.FORCE_DARK_ON, webView.settings.forceDark)
        assertTrue(tapMenu(activity, R.id.menu_action_to_light_mode))
        assertEquals(WebSettings.FORCE_DARK_OFF, webView.settings.forceDark)
        // Print only has to be handled by the menu without failing.
        assertTrue(tapMenu(activity, R.id.menu_action_print))
    }
}
