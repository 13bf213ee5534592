/*
 * Fills the shared info layout with a fixed title and text and hides its secondary button. The
 * newsletter's new-channel link from the injected view model becomes the primary button, which is
 * shown only when that link exists.
 */
package br.com.obnelia.appmail

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.InfoDescriptionBinding
import browser.LinkOpener
import org.koin.android.ext.android.inject
import viewmodel.NewsletterViewModel

/** The stories' news page: what newsletter channels are, and the link to the page that offers more of them. */
class StoryNewsActivity : AppCompatActivity() {

    private val viewModel: NewsletterViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = InfoDescriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleText.setText(R.string.story_news_title)
        binding.contentText.setText(R.string.story_news_content)
        binding.secondaryButton.visibility = View.GONE
        binding.closeButton.setOnClickListener { finish() }
        val link = viewModel.newsletter.newChannelLink
        binding.primaryButton.setText(R.string.newsletter_more)
        // Because the button is hidden when link is null, the link!! in the click listener below
        // only runs with a non-null link.
        binding.primaryButton.visibility = if (link == null) View.GONE else View.VISIBLE
        binding.primaryButton.setOnClickListener { LinkOpener.open(this, link!!) }
    }
}
