package repository

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.recyclerview.NewsLetterItemBox
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.rxjava3.core.Observable

/**
 * The newsletter stories strip of the inbox's first page. It shows only when Remote Config's
 * flag_feature_stories is on; the channels come from the stories host, which the stories issue
 * joins: until then the strip has no channels.
 */
class StoryService {

    fun isEnabled(): Boolean {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        if (!remoteConfig.getKeysByPrefix(FLAG).contains(FLAG)) return false
        return remoteConfig.getValue(FLAG).asBoolean()
    }

    /** Whether the first mail listed is newer than the last one the stories were loaded for. */
    fun hasNewStories(folder: Folder, mails: Array<MailPreview>): Boolean {
        val first = mails.firstOrNull()?.uid ?: return false
        return first > (lastUids[folder.folderName] ?: -1)
    }

    fun loadStories(folder: Folder, hasNewStories: Boolean, firstUid: Long): Observable<NewsLetterItemBox> {
        if (hasNewStories) lastUids[folder.folderName] = firstUid.toInt()
        return Observable.just(NewsLetterItemBox(false, emptyList()))
    }

    private companion object {
        const val FLAG = "flag_feature_stories"
        val lastUids = mutableMapOf<String, Int>()
    }
}
