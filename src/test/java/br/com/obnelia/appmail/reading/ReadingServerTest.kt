/*
 * Gives the reading tests shared helpers on top of ServerTest. previews runs the app's own search
 * request and waits through await; uids reduces that result to uids. openReader builds the intent
 * that ReadActivity reads and drives the activity through setup. page polls the fragment manager
 * until the wanted page is ready to inspect. The helpers depend on the server and account that
 * ServerTest sets up before each test.
 */
package br.com.obnelia.appmail.reading

import android.content.Intent
import android.os.Parcelable
import androidx.appcompat.widget.Toolbar
import app.mail.ui.MailDetailFragment
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.ReadActivity
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.SearchFilter
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.parcelable.FolderParcelable
import br.com.obnelia.appmail.model.parcelable.MailPreviewParcelable
import br.com.obnelia.appmail.requests.ServerTest
import br.com.obnelia.appmail.requests.retrofit.UOMailSearchRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The reading tests: the server replacement, signed in as Ana, and the reader opened as the mailbox opens it. */
abstract class ReadingServerTest : ServerTest() {
    /**
     * One inbox Folder is shared by every helper and test, so openReader always passes this folder
     * to the reader.
     */
    protected val inbox = Folder.folderInbox()

    /** The uids the server lists in [folder] now (newest first), through the app's search request. */
    protected fun uids(folder: Folder, filter: SearchFilter = SearchFilter()): List<Int> = previews(folder, filter).map { it.uid }

    /**
     * Requests page 1 with 20 mails per page, so only the first 20 mails of the folder are ever
     * seen.
     */
    protected fun previews(folder: Folder, filter: SearchFilter = SearchFilter()): List<MailPreview> {
        // Set from the listener's callback and polled by await; it stays null until the answer
        // arrives.
        var found: List<MailPreview>? = null
        UOMailSearchRequest(folder, filter, 1, 20, 0, object : UOMailSearchRequest.Listener {
            override fun onMailSearchSuccess(mailsPreview: Array<MailPreview>, totalSize: Int) { found = mailsPreview.toList() }
            // Any search error fails the test instead of leaving await to run out its 30 seconds.
            override fun onMailSearchError(error: Error) = throw AssertionError(error.toString())
        }).enqueue()
        return await { found }
    }

    /** ReadActivity on [uid] of the inbox, paging through the whole inbox. */
    protected fun openReader(uid: Int, mails: List<MailPreview> = previews(inbox)): ReadActivity {
        // single requires uid to appear exactly once in mails; otherwise opening the reader throws
        // before the activity is built.
        val intent = Intent(RuntimeEnvironment.getApplication(), ReadActivity::class.java)
            .putExtra("mail_preview", MailPreviewParcelable(mails.single { it.uid == uid }))
            .putExtra("array_mail_preview", mails.map { MailPreviewParcelable(it) }.toTypedArray<Parcelable>())
            .putExtra("folder", FolderParcelable(inbox))
        // setup drives the activity through create, start and resume, so the pager and its pages
        // exist on return.
        return Robolectric.buildActivity(ReadActivity::class.java, intent).setup().get()
    }

    /** The page of [uid] once its mail is shown. */
    protected fun page(activity: ReadActivity, uid: Int): MailDetailFragment = await {
        // A fragment qualifies only once its mail is loaded and its view exists, so callers can
        // read views from it directly.
        activity.supportFragmentManager.fragments.filterIsInstance<MailDetailFragment>()
            .firstOrNull { it.mailPreview.uid == uid && it.isMailLoaded && it.view != null }
    }

    /**
     * Hands the reader the toolbar menu item with this id, as a tap on it would; findItem returns
     * null when the menu has no such id.
     */
    protected fun tapMenu(activity: ReadActivity, id: Int): Boolean =
        activity.onOptionsItemSelected(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(id))
}
