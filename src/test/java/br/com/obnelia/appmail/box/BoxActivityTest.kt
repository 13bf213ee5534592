package br.com.obnelia.appmail.box

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.BoxFragment
import br.com.obnelia.appmail.BoxActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.requests.ServerTest
import org.junit.Assert.assertEquals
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
        assertEquals(listOf("Caixa de entrada 3", "Com estrela ", "Não lidas ", "Enviados ", "Rascunhos ", "Lixeira ", "Spam ", "Trabalho "), drawer(box))
        assertEquals("Caixa de entrada", box.supportActionBar?.title)
        assertEquals(listOf(6, 3, 2, 1), await { box.uids()?.takeIf { it.isNotEmpty() } })
    }
}
