/*
 * Binds the newsletter stories strip. It wires the add-channel link and the dialog opener, then
 * shows loading, empty or the channel list from the item's newsletter data. Channel changes made
 * in the view are written back into the item's data and passed to the injected
 * NewsletterViewModel, which also supplies the add-channel link. Dialogs are shown through the
 * weakly held list callbacks.
 */
package app.folder.ui

import app.analytics.AnalyticsScreen
import android.net.Uri
import androidx.fragment.app.DialogFragment
import app.mail.folderlist.BoxCallbacks
import app.mail.folderlist.FolderListState
import app.mail.ui.MailStoryFragment
import app.mail.ui.StoryNavFragment
import app.ui.binding.NewsletterStoriesBinding
import br.com.obnelia.app.mail.newsletter.model.Channel
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.recyclerview.ItemBox
import java.lang.ref.WeakReference
import newsletter.ChannelType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import browser.LinkOpener
import viewmodel.NewsletterViewModel

class NewsletterViewHolder(
    private val binding: NewsletterStoriesBinding
) : BaseItemHolder(binding.root), KoinComponent {

    /**
     * Resolved lazily by Koin on first access, which happens in a click or channel change rather
     * than during bind.
     */
    private val viewModel : NewsletterViewModel by inject()

    override fun bind(
        data: ItemBox?,
        folder: Folder,
        position: Int,
        folderListState: FolderListState
    ) {
        val boxCallbacksHolder = folderListState.listenerRef
        // Both handlers are set before the null check below, so they stay wired even when only the
        // empty state is shown.
        binding.newsletterView.setOnNewChannelClicked { openNewChannelLink(this) }
        binding.newsletterView.dialogOpener = { fm -> openDialog(boxCallbacksHolder, fm) }
        // Without newsletter data the strip shows empty and bind returns here, before stateHandler
        // is set.
        val newsLetterData = data?.newsLetterData?: return binding.newsletterView.showEmpty()
        // Keeps the item's data and the view model in step: the item's channel list is replaced,
        // so a later rebind of this item shows the updated list.
        binding.newsletterView.stateHandler = object: br.com.obnelia.app.mail.newsletter.ui.customs.ChannelStateHandler {
            override fun onChannelsChanged(updatedChannels: List<Channel>) {
                newsLetterData.channels = updatedChannels
                // Inside the object, this is the handler, so the qualified
                // this@NewsletterViewHolder is needed to reach the holder.
                getViewModelOf(this@NewsletterViewHolder).updateChannels(updatedChannels)
            }
        }


        when {
            // Loading is checked first, so an item still loading shows the spinner even if it
            // already holds channels.
            newsLetterData.loading -> {
                binding.newsletterView.showLoading()
            }
            newsLetterData.channels.isEmpty() -> {
                binding.newsletterView.showEmpty()
            }
            else -> {
                // New fragment instances are put into channelPages on every bind before the
                // channels are shown.
                binding.newsletterView.channelPages[ChannelType.MAIL] = MailStoryFragment()
                binding.newsletterView.channelPages[ChannelType.NEWS] = StoryNavFragment()
                binding.newsletterView.showChannels(newsLetterData.channels)
            }
        }
    }
    
    companion object {

        private fun getViewModelOf(vh: NewsletterViewHolder): NewsletterViewModel {
            return vh.viewModel
        }

        private fun openNewChannelLink(vh: NewsletterViewHolder) {
            // With no link, the tap opens nothing and no analytics event is tracked.
            val newChannelLink = vh.viewModel.newsletter.newChannelLink ?: return
            LinkOpener.open(vh.binding.root.context, Uri.parse(newChannelLink))
            // The event is tracked only after the link has been handed to LinkOpener.
            AppMail.analytics
                .trackEvent(
                    AnalyticsScreen.LISTA_DE_EMAILS,
                    "abrir_mais_canais"
                )
        }

        private fun openDialog(
            boxCallbacksHolder: WeakReference<BoxCallbacks?>,
            fm: DialogFragment
        ) {
            // A collected listener makes this a no-op, so the dialog is not shown.
            boxCallbacksHolder.get()?.showDialog(fm)
        }

    }

}
