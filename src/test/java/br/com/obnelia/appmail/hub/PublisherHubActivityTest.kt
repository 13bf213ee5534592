/*
 * Covers the publisher hub screen. Opened from the mailbox drawer, it lists the two offers the
 * test server publishes, and a tap on a row starts a view of that offer's link. With the server
 * stopped, it shows a dialog whose cancel button closes the screen.
 */
package br.com.obnelia.appmail.hub

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import br.com.obnelia.appmail.BoxActivity
import br.com.obnelia.appmail.PublisherHubActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.requests.ServerTest
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PublisherHubActivityTest : ServerTest() {

    @Test
    fun hubListsThePublishedOffersAndATapOpensTheOfferLink() {
        val screen = Robolectric.buildActivity(BoxActivity::class.java).setup()
        val box = screen.get()
        box.findViewById<View>(R.id.drawer_publisher_hub).performClick()
        // The mailbox is destroyed before the hub starts, so only the hub is alive; the hub's
        // intent is the one the drawer click started.
        screen.destroy()
        val activity = Robolectric.buildActivity(PublisherHubActivity::class.java, shadowOf(box).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        // takeIf turns a count other than 2 into null, so await keeps waiting until both offers
        // are bound.
        await { list.adapter!!.itemCount.takeIf { it == 2 } }
        // measure and layout give the RecyclerView a size so it binds view holders; without them
        // findViewHolderForAdapterPosition finds none.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("https://descontos.exemplo.com.br", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun anUnreachableHubOffersRetryAndCancelClosesTheScreen() {
        // Stopping the server before setup makes the hub's first load fail.
        server.stop()
        val activity = Robolectric.buildActivity(PublisherHubActivity::class.java).setup().get()
        val alert = await { ShadowDialog.getLatestDialog() as AlertDialog? }
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        await { activity.isFinishing.takeIf { it } }
    }
}
