package br.com.obnelia.appmail.box

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.BoxFragment
import br.com.obnelia.appmail.BoxActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.requests.ServerTest
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import br.com.obnelia.appmail.model.Folder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BoxActivityTest : ServerTest() {

    private fun drawer(box: BoxActivity): List<String> {
        val list = box.findViewById<RecyclerView>(R.id.drawer_folder_list)
        list.measure(0, 0); list.layout(0, 0, 600, 3000)
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            row.findViewById<TextView>(R.id.folder_name).text.toString() + " " + row.findViewById<TextView>(R.id.unread_count_view).text
        }
    }

    private fun BoxActivity.uids() = folderList()?.adapter?.items?.mapNotNull { it.mailPreview?.uid }

    private fun BoxActivity.folderList() =
        (supportFragmentManager.findFragmentById(R.id.frame) as? BoxFragment)?.getMailListController()

    @Test
    fun theDrawerListsTheFoldersWithUnreadCountsAndOpensTheInbox() {
        val box = Robolectric.buildActivity(BoxActivity::class.java).setup().get()
        await { drawer(box).takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Caixa de entrada 3", "Com estrela ", "Não lidas ", "Enviados ", "Rascunhos ", "Lixeira ", "Spam ", "Trabalho ", "Newsletters 3"), drawer(box))
        assertEquals("Caixa de entrada", box.supportActionBar?.title)
        assertEquals(listOf(6, 3, 2, 1), await { box.uids()?.takeIf { it.isNotEmpty() } })
        assertTrue(box.findViewById<android.view.View>(R.id.boxList).isShown)
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun type(text: String) {
        dialog().findViewById<EditText>(R.id.etInput)!!.setText(text)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    private fun folderMenu(box: BoxActivity, itemId: Int, folder: Folder) {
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
        box.onCreateFolderClicked()
        type("Viagens")
        assertEquals("Já existe uma pasta com esse nome.", await {
            dialog().findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { it.startsWith("Já") }
        })
        folderMenu(box, R.id.menu_folder_rename, Folder("Viagens", Folder.FolderType.USER.value, false, 0))
        type("Ferias")
        await { drawer(box).takeIf { "Ferias " in it && "Viagens " !in it } }
        folderMenu(box, R.id.menu_folder_delete, Folder("Ferias", Folder.FolderType.USER.value, false, 0))
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { drawer(box).takeIf { "Ferias " !in it } }
        val work = Folder("Trabalho", Folder.FolderType.USER.value, true, 0)
        box.onFolderSelected(work)
        await { box.uids()?.takeIf { it == listOf(4) } }
        assertEquals("Trabalho/Projetos", box.folderList()?.adapter?.items?.first()?.folder?.folderName)
        box.onEmptyFolder(work)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { box.uids()?.takeIf { it.isEmpty() && box.folderList()?.adapter?.state == app.mail.folderlist.ListState.EMPTY } }
        assertTrue(drawer(box).contains("Trabalho "))
    }

    @Test
    fun withTheServerStoppedTheOfflineSnackbarAndTheCachedFirstPageShow() {
        val box = Robolectric.buildActivity(BoxActivity::class.java).setup().get()
        await { box.uids()?.takeIf { it.isNotEmpty() } }
        server.stop()
        box.onRefreshList()
        val snackbar = await { box.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        assertEquals(box.getString(R.string.error_internet), snackbar.text.toString())
        assertEquals(listOf(6, 3, 2, 1), await { box.uids()?.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun theBottomNavigationSwitchesBetweenMailContactsAndCalendar() {
        val box = Robolectric.buildActivity(BoxActivity::class.java).setup().get()
        await { box.uids()?.takeIf { it.isNotEmpty() } }
        val bar = box.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.cell_navigation_bar)
        bar.selectedItemId = R.id.nav_contacts
        assertTrue(box.supportFragmentManager.findFragmentById(R.id.frame) is app.navigation.ContactsFragment)
        bar.selectedItemId = R.id.nav_calendar
        assertTrue(box.supportFragmentManager.findFragmentById(R.id.frame) is calendar.ui.CalendarFragment)
        bar.selectedItemId = R.id.nav_mail
        assertEquals(listOf(6, 3, 2, 1), await { box.uids()?.takeIf { it.isNotEmpty() } })
    }
}
