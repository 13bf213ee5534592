/*
 * Exercises the stories viewer: a ContentBottomSheetFragment over a MailChannelsAdapter, whose
 * MAIL channels show each mail as a MailStoryFragment loaded from the ServerTest inbox. Each
 * Channel carries a list of mail uids in story order. Helpers find the resumed channel page, its
 * resumed story, the segment indicator and the HTML last loaded into the story's web view. The
 * main looper is paused and only advanced by hand, so story progress moves only when a test idles
 * it.
 */
package br.com.obnelia.appmail.stories

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.mail.ui.MailStoryFragment
import app.mail.ui.StoryListSheet
import app.stories.ContentBottomSheetFragment
import app.stories.StoriesFragment
import br.com.obnelia.app.mail.newsletter.model.Channel
import br.com.obnelia.app.mail.newsletter.ui.MailChannelsAdapter
import br.com.obnelia.app.mail.newsletter.ui.customs.NavigationStoriesIndicator
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.BoxActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.ReadActivity
import br.com.obnelia.appmail.database.MailStory
import br.com.obnelia.appmail.model.parcelable.MailPreviewParcelable
import br.com.obnelia.appmail.model.recyclerview.SheetItem
import br.com.obnelia.appmail.requests.ServerTest
import br.com.obnelia.appmail.webview.UOWebView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.time.Duration
import newsletter.ChannelType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The channel viewer over the server replacement's inbox mails. */
@RunWith(RobolectricTestRunner::class)
class StoriesViewerTest : ServerTest() {
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * The theme is set before setup, so the sheet's views are inflated with AppTheme. commitNow
     * adds the sheet at once, and 300 ms of looper time lets its delayed start-up work run.
     */
    private fun open(vararg channels: Channel): ContentBottomSheetFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }
            .setup().get()
        val adapter = MailChannelsAdapter(channels.toList(), mapOf(ChannelType.MAIL to { MailStoryFragment() }))
        return ContentBottomSheetFragment(adapter) {}.also {
            activity.supportFragmentManager.beginTransaction().add(it, "stories").commitNow()
            looper.idleFor(Duration.ofMillis(300))
        }
    }

    /**
     * Takes the first resumed StoriesFragment, which the tests treat as the channel on screen.
     */
    private fun Fragment.channel() = childFragmentManager.fragments.filterIsInstance<StoriesFragment>().first { it.isResumed }
    private fun StoriesFragment.story() = childFragmentManager.fragments.filterIsInstance<MailStoryFragment>().first { it.isResumed }
    private fun StoriesFragment.indicator() = requireView().findViewById<NavigationStoriesIndicator>(R.id.indicator)
    /**
     * Null until the story has loaded something into its web view.
     */
    private fun Fragment.html() = shadowOf(requireView().findViewById<UOWebView>(R.id.web_view)).lastLoadDataWithBaseURL?.data

    @Test
    fun opensTheChannelOnItsFirstStoryFromTheServerAndItsProgressAdvances() {
        // Uids 2 then 1, so the first story is mail uid 2.
        val sheet = open(Channel("loja", "Loja Exemplo", ChannelType.MAIL, "INBOX", mutableListOf(2, 1)))
        val channel = sheet.channel()
        val html = await { channel.story().html() }
        assertTrue(html, html.contains("Segue a fatura de maio em anexo."))
        val before = channel.indicator().progress
        looper.idleFor(Duration.ofSeconds(1))
        assertTrue(channel.indicator().progress > before)
        // Progress moves within the first segment without passing to the next one.
        assertEquals(0, channel.indicator().currentSegment)
    }

    @Test
    fun holdingPausesAndTappingTheRightEdgeGoesToTheNextStoryThenPastTheLastChannelCloses() {
        val sheet = open(Channel("loja", "Loja Exemplo", ChannelType.MAIL, "INBOX", mutableListOf(2, 1)))
        val channel = sheet.channel()
        val right = await { channel.story().takeIf { it.html() != null } }.requireView().findViewById<View>(R.id.divider)
        // Pressing the right-side divider holds the story. While the finger is down, a second of
        // looper time must leave progress exactly unchanged.
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        val held = channel.indicator().progress
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(held, channel.indicator().progress, 0f)
        // Releasing 100 ms after the press counts as a tap and moves the viewer to the second
        // segment.
        right.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(1, channel.indicator().currentSegment)
        // Waits until the second mail replaces the first mail's text.
        await { channel.story().html()?.takeIf { !it.contains("Segue a fatura de maio") } }
        // A tap on the last story of the only channel closes the sheet.
        channel.story().requireView().findViewById<View>(R.id.divider).performClick()
        looper.idle()
        assertTrue(!sheet.isAdded)
    }

    @Test
    fun theSheetSettlingBackExpandedKeepsTheStoryRunning() {
        val sheet = open(Channel("loja", "Loja Exemplo", ChannelType.MAIL, "INBOX", mutableListOf(2, 1)))
        // The behavior is taken from the viewPager. Moving it to half expanded and back must leave
        // the progress timer running.
        val behavior = BottomSheetBehavior.from(sheet.requireView().findViewById<View>(R.id.viewPager))
        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        looper.idleFor(Duration.ofSeconds(1))
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        looper.idleFor(Duration.ofSeconds(1))
        val before = sheet.channel().indicator().progress
        looper.idleFor(Duration.ofSeconds(1))
        assertTrue(sheet.channel().indicator().progress > before)
    }

    @Test
    fun aListSheetRecreatedWithItsActivityClosesInsteadOfCrashing() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup()
        StoryListSheet(listOf(SheetItem.Title("Acesso negado"))).show(controller.get().supportFragmentManager, "sheet")
        looper.idle()
        // Recreating the activity must drop the restored sheet, so no fragment with its tag
        // remains.
        controller.recreate()
        looper.idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("sheet"))
    }

    @Test
    fun aHiddenNeighbourChannelsTimeNeitherMovesNorClosesTheViewer() {
        // A second channel with one story sits beside the first, so its page exists while it is
        // hidden.
        val sheet = open(Channel("loja", "Loja Exemplo", ChannelType.MAIL, "INBOX", mutableListOf(2, 1)), Channel("outra", "Outra", ChannelType.MAIL, "INBOX", mutableListOf(1)))
        val channel = sheet.channel()
        looper.idleFor(Duration.ofSeconds(3))
        // After 3 seconds, a tap moves the first channel to its second segment. Three more seconds
        // must neither switch channels nor close the sheet.
        channel.story().requireView().findViewById<View>(R.id.divider).performClick()
        looper.idleFor(Duration.ofSeconds(3))
        assertTrue(sheet.isAdded && sheet.channel() === channel)
        assertEquals(1, channel.indicator().currentSegment)
    }

    @Test
    fun readMoreOpensTheMailInTheReader() {
        val sheet = open(Channel("loja", "Loja Exemplo", ChannelType.MAIL, "INBOX", mutableListOf(2)))
        // Waits for the single story, uid 2, to load before tapping its button.
        val story = await { sheet.channel().story().takeIf { it.html() != null } }
        story.requireView().findViewById<View>(R.id.button).performClick()
        val intent = shadowOf(story.requireActivity()).nextStartedActivity
        assertEquals(ReadActivity::class.java.name, intent.component?.className)
        // The reader receives the mail as a MailPreviewParcelable with the same uid.
        assertEquals(2, (intent.getParcelableExtra<MailPreviewParcelable>("mail_preview"))!!.mailPreview.uid)
    }

    @Test
    fun aStoryWhoseMailIsGoneIsSkippedAndRemoved() {
        // Stores a story row for uid 99 and places it before uid 2 in the channel. The viewer is
        // expected to skip it, land on segment 1 and delete the row.
        val gone = MailStory(ANA, "INBOX", "loja", 99).also { AppMail.database.mailStoryDao().add(it) }
        val sheet = open(Channel("loja", "Loja Exemplo", ChannelType.MAIL, "INBOX", mutableListOf(99, 2)))
        val channel = sheet.channel()
        await { channel.indicator().currentSegment.takeIf { it == 1 } }
        assertTrue(AppMail.database.mailStoryDao().find(gone.email, gone.folderName, "loja", 99).isEmpty())
        assertTrue(await { channel.story().html() }.contains("Segue a fatura de maio"))
    }

    @Test
    fun theInboxStoriesRowListsTheNewsletterChannelsAndATapOpensTheViewerOnThatChannel() {
        val box = Robolectric.buildActivity(BoxActivity::class.java).setup().get()
        // Position 0 of the mailbox list holds the channels row. The block gives null until that
        // row shows all three channels.
        val row = await {
            box.findViewById<RecyclerView>(R.id.boxList).findViewHolderForAdapterPosition(0)?.itemView
                ?.findViewById<RecyclerView>(R.id.newsletter_channels)?.takeIf { it.childCount == 3 }
        }
        assertEquals(listOf("Receitas da Semana", "Jornal do Dia", "Novidades"), (0..2).map { (row.getChildAt(it) as TextView).text.toString() })
        // Taps the second channel. After 300 ms of looper time, the sheet is found under the
        // "newsletter" tag.
        row.getChildAt(1).performClick()
        looper.idleFor(Duration.ofMillis(300))
        val sheet = box.supportFragmentManager.findFragmentByTag("newsletter") as ContentBottomSheetFragment
        assertTrue(await { sheet.channel().story().html() }.contains("Manchetes de terça"))
    }
}
