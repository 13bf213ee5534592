/*
 * Runs BoxActivity under Robolectric against ServerTest's server and checks the drawer's folders,
 * folder creation, renaming, deletion and emptying, the offline paths, and the drawer and bottom
 * navigation. Tests poll with await until a lambda yields a value, since server answers come back
 * asynchronously; drawer and uids read what is on screen. Folder actions go through the dialogs:
 * type fills the latest dialog's input and confirms it, and folderMenu runs the private handler of
 * the folder popup menu with a given Folder.
 */
package br.com.obnelia.appmail.box

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.BoxFragment
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import br.com.obnelia.appmail.BoxActivity
import br.com.obnelia.appmail.HelpActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.requests.ServerTest
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import br.com.obnelia.appmail.model.Folder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BoxActivityTest : ServerTest() {

    /**
     * Rows are read as the name, a space and the unread count text, so a folder with no count ends
     * in a bare space, as in the Lixeira entry.
     */
    private fun drawer(box: BoxActivity): List<String> {
        val list = box.findViewById<RecyclerView>(R.id.drawer_folder_list)
        // A fixed measure and layout lets the RecyclerView bind its rows without a drawn screen; a
        // height of 3000 pixels fits every folder.
        list.measure(0, 0); list.layout(0, 0, 600, 3000)
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            row.findViewById<TextView>(R.id.folder_name).text.toString() + " " + row.findViewById<TextView>(R.id.unread_count_view).text
        }
    }

    /**
     * Uids of the mail rows in adapter order, skipping rows without a preview; null while the
     * frame holds no BoxFragment or its list is not ready.
     */
    private fun BoxActivity.uids() = folderList()?.adapter?.items?.mapNotNull { it.mailPreview?.uid }

    private fun BoxActivity.folderList() =
        (supportFragmentManager.findFragmentById(R.id.frame) as? BoxFragment)?.getMailListController()

    @Test
    fun theDrawerListsTheFoldersWithUnreadCountsAndOpensTheInbox() {
        val box = Robolectric.buildActivity(BoxActivity::class.java).setup().get()
        await { drawer(box).takeIf { it.isNotEmpty() } }
        // Nine rows in server order; only the inbox and Newsletters carry unread counts, both 3.
        assertEquals(listOf("Caixa de entrada 3", "Com estrela ", "Não lidas ", "Enviados ", "Rascunhos ", "Lixeira ", "Spam ", "Trabalho ", "Newsletters 3"), drawer(box))
        assertEquals("Caixa de entrada", box.supportActionBar?.title)
        // The inbox opens by default, highest uid first.
        assertEquals(listOf(6, 3, 2, 1), await { box.uids()?.takeIf { it.isNotEmpty() } })
        assertTrue(box.findViewById<android.view.View>(R.id.boxList).isShown)
        // Opened on the screen, the drawer lays out every folder row under its header (the entries follow them).
        (box.findViewById<android.view.View>(R.id.cNav).parent as androidx.drawerlayout.widget.DrawerLayout).openDrawer(androidx.core.view.GravityCompat.START, false)
        val list = box.findViewById<RecyclerView>(R.id.drawer_folder_list)
        list.requestLayout(); shadowOf(android.os.Looper.getMainLooper()).idle()
        // Once opened, all nine rows must have a real height, not just exist.
        assertTrue(list.childCount == 9 && list.getChildAt(0).height > 0 && list.height > 0)
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun type(text: String) {
        // Uses the latest dialog, so it must run after the dialog asking for a name is shown.
        dialog().findViewById<EditText>(R.id.etInput)!!.setText(text)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** A dialog showing [text]: the blocking loading dialog of a folder change shows its title. */
    private fun showing(text: String) = ShadowDialog.getShownDialogs().any { dialog ->
        dialog.isShowing && ArrayList<android.view.View>().also { dialog.window!!.decorView.findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
    }

    private fun folderMenu(box: BoxActivity, itemId: Int, folder: Folder) {
        // The PopupMenu is inflated only to obtain a MenuItem with the wanted id; the handler is
        // private, so it is called through reflection with that item and the folder.
        val item = PopupMenu(box, box.findViewById(R.id.frame)).apply { menuInflater.inflate(R.menu.menu_folder_paper, menu) }.menu.findItem(itemId)
        BoxActivity::class.java.getDeclaredMethod("onFolderMenuItemSelected", MenuItem::class.java, Folder::class.java)
            .apply { isAccessible = true }.invoke(box, item, folder)
    }

    @Test
    fun foldersAreCreatedRenamedDeletedAndEmptiedWithTheServersErrorsShown() {
        val box = Robolectric.buildActivity(BoxActivity::class.java).setup().get()
        await { drawer(box).takeIf { it.isNotEmpty() } }
        box.findViewById<android.view.View>(R.id.drawer_create_folder).performClick()
        type("Viagens")
        await { drawer(box).takeIf { "Viagens " in it } }
        // Checks that the loading dialog of the creation, titled with the create action, has
        // closed.
        assertFalse(showing("Criar pasta"))
        await { box.findViewById<android.view.View>(R.id.boxList).takeIf { it.isShown } }
        box.onCreateFolderClicked()
        type("Viagens")
        // Creating the same name again must surface the server's duplicate-name message in a
        // dialog.
        assertEquals("Já existe uma pasta com esse nome.", await {
            dialog().findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { it.startsWith("Já") }
        })
        folderMenu(box, R.id.menu_folder_rename, Folder("Viagens", Folder.FolderType.USER.value, false, 0))
        type("Ferias")
        // Renaming is done once the new name is listed and the old one gone.
        await { drawer(box).takeIf { "Ferias " in it && "Viagens " !in it } }
        assertFalse(showing("Renomear pasta"))
        folderMenu(box, R.id.menu_folder_delete, Folder("Ferias", Folder.FolderType.USER.value, false, 0))
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { drawer(box).takeIf { "Ferias " !in it } }
        assertFalse(showing(box.getString(R.string.info_folder_delete)))
        val work = Folder("Trabalho", Folder.FolderType.USER.value, true, 0)
        // Trabalho holds subfolders: its list starts with a folder row for Trabalho/Projetos, then
        // its one mail, uid 4.
        box.onFolderSelected(work)
        await { box.uids()?.takeIf { it == listOf(4) } }
        assertEquals("Trabalho/Projetos", box.folderList()?.adapter?.items?.first()?.folder?.folderName)
        box.onEmptyFolder(work)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Emptying removes every mail and the list state turns EMPTY, while the folder stays in
        // the drawer.
        await { box.uids()?.takeIf { it.isEmpty() && box.folderList()?.adapter?.state == app.mail.folderlist.ListState.EMPTY } }
        assertTrue(drawer(box).contains("Trabalho "))
    }

    @Test
    fun renamingAFolderWhoseNameBeginsTheOpenFoldersNameLeavesTheOpenFolderAsItIs() {
        val box = Robolectric.buildActivity(BoxActivity::class.java).setup().get()
        await { drawer(box).takeIf { it.isNotEmpty() } }
        box.onCreateFolderClicked()
        // Trab is a prefix of Trabalho, the folder opened next.
        type("Trab")
        await { drawer(box).takeIf { "Trab " in it } }
        box.onFolderSelected(Folder("Trabalho", Folder.FolderType.USER.value, true, 0))
        // The last row, mail 4, is kept so its replacement after the rename shows that the list
        // was loaded again.
        val row = await { box.folderList()?.adapter?.items?.lastOrNull()?.takeIf { it.mailPreview?.uid == 4 } }
        folderMenu(box, R.id.menu_folder_rename, Folder("Trab", Folder.FolderType.USER.value, false, 0))
        type("Casa")
        // The open folder's list is loaded again once the folders are.
        await { box.folderList()?.adapter?.items?.lastOrNull()?.takeIf { it !== row && it.mailPreview != null } }
        // The open folder keeps its own name in the title although the renamed folder's name
        // begins it.
        assertEquals("Trabalho", box.supportActionBar?.title)
    }

    @Test
    fun aNotificationStartWhoseFoldersFailLetsTheRetryBeTouched() {
        // Stopping the server first makes the folder load fail from the start.
        server.stop()
        val box = Robolectric.buildActivity(BoxActivity::class.java, Intent().putExtra("IS_NOTIFICATION", true)).setup().get()
        await { box.findViewById<android.view.View>(R.id.retry_button).takeIf { it.isShown } }
        // A notification start must not leave the window flagged not touchable once the retry
        // shows.
        assertEquals(0, box.window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    @Test
    fun withTheServerStoppedTheOfflineSnackbarAndTheCachedFirstPageShow() {
        val box = Robolectric.buildActivity(BoxActivity::class.java).setup().get()
        await { box.uids()?.takeIf { it.isNotEmpty() } }
        server.stop()
        // The refresh fails with the server down, which shows the connection snackbar while the
        // first page stays listed.
        box.onRefreshList()
        val snackbar = await { box.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        assertEquals(box.getString(R.string.error_internet), snackbar.text.toString())
        assertEquals(listOf(6, 3, 2, 1), await { box.uids()?.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun aMailboxStartedOfflineOpensTheInboxWithTheStoredFirstPage() {
        val first = Robolectric.buildActivity(BoxActivity::class.java).setup()
        await { first.get().uids()?.takeIf { it.isNotEmpty() } }
        // The earlier session ends well before: its delayed connection checks have run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Ending the first activity before stopping the server leaves only the stored page for the
        // next start.
        first.pause().stop().destroy()
        server.stop()
        val box = Robolectric.buildActivity(BoxActivity::class.java).setup().get()
        assertEquals(listOf(6, 3, 2, 1), await { box.uids()?.takeIf { it.isNotEmpty() } })
        assertEquals("Caixa de entrada", box.supportActionBar?.title)
        // The page read from the store schedules the connection check a second later.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(box.getString(R.string.error_internet), await {
            box.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        }.text.toString())
    }

    @Test
    fun theDrawersHelpOpensTheHelpScreenAndSupportTheSupportPage() {
        // A browser activity filtering https VIEW intents is registered so the support link
        // resolves to an activity.
        val browser = ComponentName("browser.app", "browser.app.View")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https"); addCategory(Intent.CATEGORY_DEFAULT) })
        }
        val box = Robolectric.buildActivity(BoxActivity::class.java).setup().get()
        box.findViewById<android.view.View>(R.id.drawer_help).performClick()
        // Help starts HelpActivity; support opens a VIEW intent with the support URL.
        assertEquals(HelpActivity::class.java.name, shadowOf(box).nextStartedActivity.component?.className)
        box.findViewById<android.view.View>(R.id.drawer_support).performClick()
        assertEquals("https://mail.example/ajuda", shadowOf(box).nextStartedActivity.dataString)
    }

    @Test
    fun theBottomNavigationSwitchesBetweenMailContactsAndCalendar() {
        val box = Robolectric.buildActivity(BoxActivity::class.java).setup().get()
        await { box.uids()?.takeIf { it.isNotEmpty() } }
        val bar = box.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.cell_navigation_bar)
        bar.selectedItemId = R.id.nav_contacts
        // Each selection swaps the fragment in the frame right away, as asserted without waiting;
        // going back to mail reloads the list.
        assertTrue(box.supportFragmentManager.findFragmentById(R.id.frame) is app.navigation.ContactsFragment)
        bar.selectedItemId = R.id.nav_calendar
        assertTrue(box.supportFragmentManager.findFragmentById(R.id.frame) is calendar.ui.CalendarFragment)
        bar.selectedItemId = R.id.nav_mail
        assertEquals(listOf(6, 3, 2, 1), await { box.uids()?.takeIf { it.isNotEmpty() } })
    }
}
