package br.com.obnelia.appmail.stories

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.mail.ui.MailStoryFragment
import app.stories.ContentBottomSheetFragment
import app.stories.StoriesFragment
import br.com.obnelia.app.mail.newsletter.model.Channel
import br.com.obnelia.app.mail.newsletter.ui.MailChannelsAdapter
import br.com.obnelia.app.mail.newsletter.ui.customs.NavigationStoriesIndicator
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.requests.ServerTest
import br.com.obnelia.appmail.webview.UOWebView
import java.time.Duration
import newsletter.ChannelType
import org.junit.Assert.assertEquals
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

    private fun open(vararg channels: Channel): ContentBottomSheetFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }
            .setup().get()
        val adapter = MailChannelsAdapter(channels.toList(), mapOf(ChannelType.MAIL to { MailStoryFragment() }))
        return ContentBottomSheetFragment(adapter) {}.also {
            activity.supportFragmentManager.beginTransaction().add(it, "stories").commitNow()
            looper.idleFor(Duration.ofMillis(300))
        }
    }

    private fun Fragment.channel() = childFragmentManager.fragments.filterIsInstance<StoriesFragment>().first { it.isResumed }
    private fun StoriesFragment.story() = childFragmentManager.fragments.filterIsInstance<MailStoryFragment>().first { it.isResumed }
    private fun StoriesFragment.indicator() = requireView().findViewById<NavigationStoriesIndicator>(R.id.indicator)
    private fun Fragment.html() = shadowOf(requireView().findViewById<UOWebView>(R.id.web_view)).lastLoadDataWithBaseURL?.data

    @Test
    fun opensTheChannelOnItsFirstStoryFromTheServerAndItsProgressAdvances() {
        val sheet = open(Channel("loja", "Loja Exemplo", ChannelType.MAIL, "INBOX", mutableListOf(2, 1)))
        val channel = sheet.channel()
        val html = await { channel.story().html() }
        assertTrue(html, html.contains("Segue a fatura de maio em anexo."))
        val before = channel.indicator().progress
        looper.idleFor(Duration.ofSeconds(1))
        assertTrue(channel.indicator().progress > before)
        assertEquals(0, channel.indicator().currentSegment)
    }
}
