/*
 * Exercises the mail reader against the local server the base class starts. Each test opens
 * ReadActivity through openReader, then waits with page until the wanted MailDetailFragment has
 * loaded its mail and has a view. The assertions then read the shown views, the dialogs or the
 * server's state. Server state is read again through uids or previews. Changes that land later are
 * polled with await.
 */
package br.com.obnelia.appmail.reading

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.SearchFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import android.content.DialogInterface
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.requests.retrofit.UOMailActionRequest
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import events.MailRemoveEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReadMailTest : ReadingServerTest() {

    @Test
    fun tappedMailOpensWithItsHeaderAndAttachmentsAndIsReadOnTheServer() {
        // Precondition: mail 2 starts unread, so the last assertion shows that opening it is what
        // marked it read.
        assertTrue(2 in uids(inbox, SearchFilter(unread = true)))
        val view = page(openReader(2), 2).requireView()
        assertEquals("Sua fatura de maio", view.findViewById<TextView>(R.id.header_subject).text.toString())
        assertTrue(view.findViewById<TextView>(R.id.header_sender_name).text.isNotBlank())
        assertTrue(view.findViewById<TextView>(R.id.header_date).text.isNotBlank())
        // The header_to_list view is cast to ViewGroup so its rows can be counted; one child means
        // one recipient row.
        assertEquals(1, view.findViewById<View>(R.id.header_to_list).let { it as android.view.ViewGroup }.childCount)
        val attachments = view.findViewById<android.view.ViewGroup>(R.id.attachments)
        // The attachment rows are filled after the mail loads, so the count is polled until it
        // reaches 1 rather than read once.
        await { attachments.childCount.takeIf { it == 1 } }
        // Only the start of the row's text is checked, so anything shown after the filename does
        // not matter.
        assertTrue((attachments.getChildAt(0) as TextView).text.startsWith("fatura.pdf"))
        // Checked once, without polling: by the time the page is loaded, the read flag must
        // already be on the server.
        assertFalse(2 in uids(inbox, SearchFilter(unread = true)))
    }

    @Test
    fun swipingPagesToTheNextMail() {
        val activity = openReader(3)
        page(activity, 3)
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        // The pager lists the inbox newest first (6, 3, 2, 1), so the item after mail 3 is mail 2.
        pager.currentItem = pager.currentItem + 1
        assertEquals("Sua fatura de maio", page(activity, 2).mail!!.subject)
        // The read mark for the swiped-to page reaches the server later, so the unread list is
        // polled until 2 leaves it.
        await { uids(inbox, SearchFilter(unread = true)).takeIf { 2 !in it } }
    }

    @Test
    fun aMailOpenedBeforeComesFromTheDeviceAndIsStillMarkedRead() {
        page(openReader(3), 3)
        // Marks mail 3 unread on the server after it was read once, so the reader opened again
        // must mark it read anew.
        UOMailActionRequest(inbox, previews(inbox).filter { it.uid == 3 }, MailData.Action.UNREAD).enqueue()
        await { uids(inbox, SearchFilter(unread = true)).takeIf { 3 in it } }
        // The preview list is fetched again after the unread action, so mail 3's preview carries
        // the unread flag.
        page(openReader(3, previews(inbox)), 3)
        await { uids(inbox, SearchFilter(unread = true)).takeIf { 3 !in it } }
    }

    @Test
    fun aPageWhoseViewIsRebuiltShowsItsMailAgain() {
        val activity = openReader(3)
        val page = page(activity, 3)
        // Detaching and reattaching with commitNow destroys and rebuilds the fragment's view
        // synchronously; the page lookup below waits for the rebuilt view to load.
        activity.supportFragmentManager.beginTransaction().detach(page).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(page).commitNow()
        assertEquals("Fotos da viagem", page(activity, 3).requireView().findViewById<TextView>(R.id.header_subject).text.toString())
    }

    @Test
    fun aMailGoneFromTheServerOnTheNextPageIsReportedWhenSwipedTo() {
        // Copies mail 3's sender, recipients and date into a preview with uid 99, which the server
        // does not hold.
        val gone = previews(inbox).first { it.uid == 3 }.let {
            MailPreview(99, it.sender, it.to, "Apagada", false, false, false, false, false, it.date, false, false)
        }
        // Mail 3 is at position 0 and the missing mail at position 1, so the missing mail's page
        // is the neighbour that loads in the background.
        val activity = openReader(3, listOf(previews(inbox).first { it.uid == 3 }, gone))
        page(activity, 3)
        // About one second of main-looper idling gives the neighbour page's failed load time to
        // arrive before the no-dialog check.
        repeat(50) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) } // the next page's error arrives
        // The error of a page that is not current must not show a dialog yet.
        assertEquals(null, ShadowDialog.getLatestDialog())
        activity.findViewById<ViewPager>(R.id.pager).currentItem = 1
        await { ShadowDialog.getLatestDialog() as? AlertDialog }
    }

    @Test
    fun aMailGoneFromTheServerIsReportedAndLeavesTheList() {
        // An anonymous subscriber records the uid of the MailRemoveEvent posted when the missing
        // mail is dropped.
        val removed = object {
            var uid: Int? = null
            @Subscribe fun on(event: MailRemoveEvent) { uid = event.mail.uid }
        }
        EventBus.getDefault().register(removed)
        val gone = previews(inbox).first().let {
            MailPreview(99, it.sender, it.to, "Apagada", false, false, false, false, false, it.date, false, false)
        }
        // The only page is the missing mail, so its error alert appears without any swipe.
        val activity = openReader(99, listOf(gone))
        val alert = await { ShadowDialog.getLatestDialog() as? AlertDialog }
        // Confirming the alert is what posts the removal event and closes the reader.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(99, await { removed.uid })
        // Unregistered before the last assertion, so the subscriber does not stay on the default
        // bus.
        EventBus.getDefault().unregister(removed)
        assertTrue(activity.isFinishing)
    }
}
