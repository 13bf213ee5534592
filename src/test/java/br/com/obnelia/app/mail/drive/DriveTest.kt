/*
 * Drives the drive browser end to end under Robolectric. Each test opens it from the compose
 * screen's drive button, then polls the main looper until the list, dialogs or results settle.
 * Helpers find rows by folder or file name, click them once they are laid out, and pick actions
 * from a file's action dialog. The tests cover paging, breadcrumbs, path updates, folder
 * switching, download and attach, and the storage and size alerts.
 */
package br.com.obnelia.app.mail.drive

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.mail.account.AccountSession
import br.com.obnelia.app.mail.drive.data.FileAttached
import br.com.obnelia.app.mail.drive.data.FolderData
import br.com.obnelia.app.mail.drive.ui.DriveActivity
import br.com.obnelia.app.mail.drive.ui.fragment.ChooseActionDialog
import br.com.obnelia.app.mail.drive.ui.fragment.DownloadFileDialogFragment
import br.com.obnelia.app.mail.drive.ui.fragment.FileSizeAlertDialogFragment
import br.com.obnelia.app.mail.drive.ui.fragment.NoStorageAlertDialogFragment
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.WriteActivity
import br.com.obnelia.appmail.requests.ServerTest
import drive.browse.FileListViewModel
import drive.browse.FolderNavigationViewModel
import kotlinx.coroutines.launch
import listing.FolderListAdapter.Item
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The drive screen against the server replacement, signed in as Ana (whose root holds 24 entries). */
@RunWith(RobolectricTestRunner::class)
class DriveTest : ServerTest() {
    private lateinit var drive: ActivityController<DriveActivity>
    private lateinit var activity: DriveActivity

    /**
     * The navigation host, whose child fragment manager holds the drive's screens and top-level
     * dialogs.
     */
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.drive_nav_host) as NavHostFragment
    private val recycler get() = activity.findViewById<RecyclerView>(R.id.recycler)
    /**
     * The adapter's items: a breadcrumb row first, then folders and files, and a load-more row
     * while pages remain.
     */
    private val rows get() = (recycler.adapter as listing.FolderListAdapter).items

    private lateinit var write: WriteActivity
    private lateinit var driveIntent: Intent

    /** Opens the drive from compose's "attach from drive", as the compose screen starts it. */
    private fun start() {
        write = Robolectric.buildActivity(WriteActivity::class.java).setup().get()
        write.findViewById<View>(R.id.btnDrive).performClick()
        // The drive is started for a result, so the intent is taken from the compose screen's
        // shadow; the result can then be handed back to that screen later.
        driveIntent = shadowOf(write).nextStartedActivityForResult.intent
        drive = Robolectric.buildActivity(DriveActivity::class.java, driveIntent).setup()
        activity = drive.get()
    }

    private fun <T : Any> wait(check: () -> T?): T {
        // Polls for up to 10 s of real time. Each round advances the main looper by 20 ms, then
        // sleeps so network threads can answer.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            check()?.let { return it }
            Thread.sleep(10)
        }
        // The failure message lists the rows, showing where the list stopped.
        throw AssertionError("not within 10 s; rows: $rows")
    }

    /**
     * Matches a folder row by its name or a file row by its data's name; gives -1 when no row
     * matches.
     */
    private fun rowNamed(name: String) = rows.indexOfFirst { it is Item.Folder && it.name == name || it is Item.File && it.data.name == name }

    private fun click(name: String) {
        val position = wait { rowNamed(name).takeIf { it >= 0 } }
        // Rows off screen have no view holder, so the list is scrolled first and the holder is
        // then awaited.
        recycler.scrollToPosition(position)
        wait { recycler.findViewHolderForAdapterPosition(position) }.itemView.performClick()
    }

    /**
     * Dialogs shown directly by the host's child fragment manager.
     */
    private inline fun <reified T : DialogFragment> dialog() = wait { host.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull() }

    private fun choose(file: String, action: Int) {
        click(file)
        // The action dialog belongs to a screen fragment, one level further down the fragment
        // tree.
        val choose = wait { host.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ChooseActionDialog>().firstOrNull() }
        (choose.dialog as AlertDialog).listView.performItemClick(null, action, 0)
    }

    @Test
    fun listsTheRootAndPagesOnScroll() {
        start()
        // Waits until the first page ends in a load-more row.
        wait { rows.lastOrNull() as? Item.LoadMore }
        // 22 rows are the breadcrumb, 20 entries and the load-more row, so the first page holds 20
        // of the 24 entries.
        assertEquals(22, rows.size)
        assertEquals(Item.Folder(1, "Fotos"), rows[1])
        // A scroll far past the end triggers the next page.
        recycler.scrollBy(0, 100_000)
        // 25 rows are the breadcrumb and all 24 entries, with no load-more row left.
        wait { rows.takeIf { it.size == 25 && it.last() is Item.File } }
    }

    @Test
    fun opensFoldersAndGoesBackByTheBreadcrumb() {
        start()
        click("Fotos")
        click("Viagem")
        wait { rowNamed("praia.jpg").takeIf { it > 0 } }
        // Row 0 is the breadcrumb; its first child holds one TextView per folder in the path.
        val crumbs = wait { recycler.findViewHolderForAdapterPosition(0) }.itemView as ViewGroup
        val path = crumbs.getChildAt(0) as ViewGroup
        assertEquals(listOf("Meu Drive", " › Fotos", " › Viagem"), (0 until path.childCount).map { (path.getChildAt(it) as TextView).text.toString() })
        // Clicking the first crumb returns to the root listing.
        path.getChildAt(0).performClick()
        wait { rowNamed("Fotos").takeIf { it > 0 } }
        click("Fotos")
        wait { rowNamed("Viagem").takeIf { it > 0 } }
        // Back leaves the opened folder for its parent, where that folder's row shows again.
        activity.onBackPressed()
        wait { rowNamed("Fotos").takeIf { it > 0 } }
    }

    @Test
    fun eachFolderOpenedSendsTheNewPath() {
        start()
        val paths = mutableListOf<List<FolderData>>()
        // Each emitted path is copied, so later changes cannot alter what was recorded.
        activity.lifecycleScope.launch { ViewModelProvider(activity)[FolderNavigationViewModel::class.java].pathFlow.collect { paths += it.toList() } }
        click("Fotos")
        wait { rowNamed("Viagem").takeIf { it >= 0 } }
        // Sizes 1 and then 2: the root path at collection, then the root plus the opened folder.
        assertEquals(listOf(1, 2), paths.map { it.size })
    }

    @Test
    fun anotherFolderSetWhileAPageLoadsListsThatFolderAlone() {
        start()
        // A view model built directly, not tied to the activity.
        val model = FileListViewModel().apply { setFolderId(-1) }
        wait { model.stateFlow.value as? FileListViewModel.ViewState.ListingState }
        // A next page is requested, and the folder is changed before that page can arrive.
        model.loadNextPage()
        model.setFolderId(1)
        val listing = wait { (model.stateFlow.value as? FileListViewModel.ViewState.ListingState)?.takeIf { it.files.isEmpty() } }
        // Only the new folder's content appears: no files and its single folder, with nothing
        // carried over from the earlier page.
        assertEquals(listOf("Viagem"), listing.folders.map { it.name })
    }

    @Test
    fun downloadsAFileThenPreviewsAndAttachesIt() {
        val viewer = ComponentName("viewer", "viewer.View")
        // A viewer for text/plain is registered so that the preview intent resolves to an
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(viewer)
            addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        start()
        val statuses = mutableListOf<String>()
        // Records the download dialog's status text just before its view is destroyed, which is
        // when the dialog closes after the download.
        host.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is DownloadFileDialogFragment) statuses += f.requireView().findViewById<TextView>(R.id.status_text).text.toString()
            }
        }, false)
        choose("notas.txt", 0)
        val preview = wait { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, preview.action)
        assertEquals("text/plain", preview.type)
        // Exactly one download dialog closed, and it showed the app's completion text.
        assertEquals(listOf("Download concluído"), statuses)
        // Attaches the file that was already downloaded.
        choose("notas.txt", 1)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries the attached file's id, type, name and size.
        assertEquals(FileAttached(10, "text/plain", "notas.txt", 14), shadowOf(activity).resultIntent.getSerializableExtra(DriveActivity.RESULT_FILE_ATTACHED))
        assertTrue(activity.isFinishing)
        // The result is handed back to the compose screen, which then lists the attachment.
        shadowOf(write).receiveResult(driveIntent, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        assertEquals("notas.txt", write.findViewById<TextView>(R.id.tvAttachments).text.toString())
    }

    @Test
    fun anAccountWithoutStorageSeesTheNoStorageAlert() {
        // This account has no storage on the test server.
        AccountSession.addAccount("bruno@obnelia.com.br", "Bruno Lima", "token-bruno")
        start()
        dialog<NoStorageAlertDialogFragment>()
    }

    @Test
    fun theNoStorageAlertLeftWithBackIsNotOpenedAgainOnReturn() {
        AccountSession.addAccount("bruno@obnelia.com.br", "Bruno Lima", "token-bruno")
        start()
        // Cancelling is what the back key does to a dialog.
        dialog<NoStorageAlertDialogFragment>().requireDialog().cancel()
        // Takes the activity through stop and restart, as when the user leaves and comes back.
        drive.pause().stop().restart().start().resume()
        // Gives any delayed reopening a second to happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(host.childFragmentManager.fragments.none { it is NoStorageAlertDialogFragment })
    }

    @Test
    fun aFileOverTheSizeLimitShowsTheSizeAlert() {
        start()
        // Attaching a file over the limit shows the size alert instead of returning a result.
        choose("apresentacao.mp4", 1)
        val alert = dialog<FileSizeAlertDialogFragment>()
        // The alert's message states the size limit.
        assertTrue(alert.requireView().findViewById<TextView>(R.id.message_text).text.contains("30.0MB"))
    }
}
