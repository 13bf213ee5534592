/*
 * Records, per folder, the first uid that stories were last loaded for. When the first mail listed
 * is newer, it lists the newsletter folder from the server and stores unseen mails as stories,
 * then emits channels built from storage; otherwise it emits channels from storage only. Channel
 * selection marks are copied from the NewsletterViewModel that Koin provides.
 */
package repository

import br.com.obnelia.app.mail.newsletter.model.Channel
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.database.MailStory
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.recyclerview.NewsLetterItemBox
import br.com.obnelia.appmail.requests.retrofit.UOMailListRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailListRequestAdapter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.rxjava3.core.Observable
import newsletter.ChannelType
import org.koin.java.KoinJavaComponent
import viewmodel.NewsletterViewModel

/**
 * The newsletter stories strip of the inbox's first page. It shows only when Remote Config's
 * flag_feature_stories is on. The stories are the mails of the account's newsletter folder, kept in
 * mailStoryDao; a channel is a sender (by the name it signs with), its stories newest first, and
 * the app's news channel comes last.
 */
class StoryService {

    /** By folder, the first uid the stories were last loaded for. */
    private val lastUids = mutableMapOf<String, Int>()

    fun isEnabled(): Boolean {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // The flag must be among the fetched keys. Without it the feature is off, whatever default
        // asBoolean might give.
        if (!remoteConfig.getKeysByPrefix(FLAG).contains(FLAG)) return false
        return remoteConfig.getValue(FLAG).asBoolean()
    }

    /** Whether the first mail listed is newer than the last one the stories were loaded for. */
    fun hasNewStories(folder: Folder, mails: Array<MailPreview>): Boolean {
        val first = mails.firstOrNull()?.uid ?: return false
        // A folder never loaded compares against -1, so any uid of 0 or more counts as new. For
        // example, first uid 120 after a load for 118 is new; 118 again is not.
        return first > (lastUids[folder.folderName] ?: -1)
    }

    /** With new stories the newsletter folder is listed from the server and its new mails stored first. */
    fun loadStories(folder: Folder, hasNewStories: Boolean, firstUid: Long): Observable<NewsLetterItemBox> {
        val email = folder.userEmail()
        if (!hasNewStories) return Observable.fromCallable { NewsLetterItemBox(false, channels(email)) }
        // The uid is recorded before the request is made. hasNewStories then returns false for it
        // even if the request fails.
        lastUids[folder.folderName] = firstUid.toInt()
        return Observable.create { emitter ->
            val listener = object : UOMailListRequestAdapter.Listener {
                override fun onMailListSuccess(
                    mailsPreview: Array<MailPreview>, isFullList: Boolean, isCacheData: Boolean,
                    reloadAttempt: Boolean, isFirstPage: Boolean
                ) {
                    // Storing happens before the channels are read, so the emitted list already
                    // includes the mails just received.
                    store(email, mailsPreview)
                    emitter.onNext(NewsLetterItemBox(false, channels(email)))
                    emitter.onComplete()
                }

                // Only the error's message survives into the Exception the subscriber sees.
                override fun onMailListError(error: Error, isFirstPage: Boolean) = emitter.onError(Exception(error.message))

                override fun onLoadFromCache() {}
            }
            UOMailListRequest(email, Folder(NEWSLETTERS, Folder.FolderType.USER.value, false, 0), null, null, listener)
                .enqueue()
        }
    }

    private fun store(email: String, mails: Array<MailPreview>) {
        val dao = AppMail.database.mailStoryDao()
        mails.forEach { mail ->
            val channelId = mail.sender.displayName
            // A story is added only when none exists for the same account, folder, channel and
            // uid. Listing the same mails again therefore stores no duplicates.
            if (dao.find(email, NEWSLETTERS, channelId, mail.uid).isEmpty()) dao.add(MailStory(email, NEWSLETTERS, channelId, mail.uid))
        }
    }

    /** The stored stories by channel, the newest channel first; seen marks are kept from the strip's last channels. */
    private fun channels(email: String): List<Channel> {
        // Channels selected in the view model count as seen. Their ids carry the mark over to the
        // rebuilt list.
        val seen = KoinJavaComponent.get<NewsletterViewModel>(NewsletterViewModel::class.java).channels
            .filter { it.isSelected }.map { it.id }
        val channels = AppMail.database.mailStoryDao().list(email).groupBy { it.channelId }
            .map { (id, stories) ->
                Channel(id, id, ChannelType.MAIL, stories[0].folderName, stories.map { it.uid }.sortedDescending().toMutableList())
                    .also { it.isSelected = id in seen }
            }
            .sortedByDescending { it.items[0] }
        // With no stored stories the news channel is left out too, so the strip gets an empty
        // list.
        if (channels.isEmpty()) return channels
        val news = AppMail.appContext.getString(R.string.stories_news_title)
        return channels + Channel(NEWS, news, ChannelType.NEWS, "", mutableListOf()).also { it.isSelected = NEWS in seen }
    }

    private companion object {
        const val FLAG = "flag_feature_stories"
        const val NEWSLETTERS = "Newsletters"
        const val NEWS = "news"
    }
}
