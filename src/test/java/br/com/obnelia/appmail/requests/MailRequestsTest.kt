/*
 * Tests the mail requests against the local server: search with filters and paging, flag actions,
 * detail, move and delete. search waits for a listener's answer and returns the listener, so
 * callers read both the mails and the total. One long test chains the changes in order: each step
 * reads the server's lists again, and later steps rely on the state left by earlier ones.
 */
package br.com.obnelia.appmail.requests

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.SearchFilter
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.UOMailActionRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailDeleteRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailDetailRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailMoveRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailSearchRequest
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import events.MailsReplacedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MailRequestsTest : ServerTest() {
    private val inbox = Folder.folderInbox()
    private val work = Folder("Trabalho", Folder.FolderType.USER.value, true, 0)

    private class Search : UOMailSearchRequest.Listener {
        var mails: List<MailPreview>? = null
        var total = 0
        override fun onMailSearchSuccess(mailsPreview: Array<MailPreview>, totalSize: Int) {
            // total is assigned before mails, so once await sees mails, total already holds this
            // answer's value.
            total = totalSize; mails = mailsPreview.toList()
        }
        override fun onMailSearchError(error: Error) = throw AssertionError(error.toString())
    }

    private fun search(folder: Folder, filter: SearchFilter, page: Int = 1, pageSize: Int = 20): Search {
        val listener = Search()
        UOMailSearchRequest(folder, filter, page, pageSize, 0, listener).enqueue()
        // The returned value is ignored; the wait only makes sure the listener is filled before it
        // is returned.
        await { listener.mails }
        return listener
    }

    private fun uids(folder: Folder, filter: SearchFilter = SearchFilter()) = search(folder, filter).mails!!.map { it.uid }

    @Test
    fun searchReturnsOnlyTheMatchingMailsPageByPage() {
        val found = search(inbox, SearchFilter(query = "fatura"))
        assertEquals(listOf(2), found.mails!!.map { it.uid })
        // Unread mails, newest first: 6, 3 and 2.
        assertEquals(listOf(6, 3, 2), uids(inbox, SearchFilter(unread = true)))
        // The inbox holds 4 mails (6, 3, 2, 1); with 3 per page, page 2 holds only the fourth,
        // mail 1, while total still counts all 4.
        val secondPage = search(inbox, SearchFilter(), page = 2, pageSize = 3)
        assertEquals(4, secondPage.total)
        assertEquals(listOf(1), secondPage.mails!!.map { it.uid })
    }

    @Test
    fun actionsDetailMoveAndDeleteChangeWhatTheServerLists() {
        // single requires the query to match exactly one mail before it is mapped into action
        // data.
        UOMailActionRequest(inbox, listOf(MailData.Mapper.fromMailsPreview(search(inbox, SearchFilter(query = "viagem")).mails).single()), MailData.Action.STARRED).enqueue()
        // The starred listing is polled until it equals [3, 2], since the action request's result
        // arrives later.
        await { uids(inbox, SearchFilter(starred = true)).takeIf { it == listOf(3, 2) } }

        var read: Mail? = null
        val detail = object : UOMailDetailRequest.Listener {
            override fun onMailDetailSuccess(email: String, folder: Folder, mail: Mail) { read = mail }
            override fun onMailDetailError(error: Error) = throw AssertionError(error.toString())
        }
        // Reading the detail of the one mail that matches fatura (uid 2) marks it read, so the
        // unread list drops to 6 and 3.
        UOMailDetailRequest(ANA, inbox, search(inbox, SearchFilter(query = "fatura")).mails!!.single(), detail).enqueue()
        assertEquals("fatura.pdf", await { read }.attachments.single().filename)
        assertEquals(listOf(6, 3), uids(inbox, SearchFilter(unread = true)))

        // Records the folders named in the MailsReplacedEvent the move posts.
        val replaced = object {
            var folders: List<Folder>? = null
            @Subscribe fun on(event: MailsReplacedEvent) { folders = event.folders }
        }
        EventBus.getDefault().register(replaced)
        val moved = object : UOMailMoveRequest.Listener {
            var count = 0
            override fun onMailMoveSuccess(mailCount: Int, folder: Folder) { count = mailCount }
            override fun onMailMoveError(mailCount: Int, folder: Folder, error: Error) = throw AssertionError(error.toString())
        }
        UOMailMoveRequest(search(inbox, SearchFilter(query = "reunião")).mails!!, inbox, work, moved).enqueue()
        // count starts at 0, so takeIf keeps await polling until the success callback has run.
        assertEquals(1, await { moved.count.takeIf { it > 0 } })
        // The event names the source folder first and then the destination.
        assertEquals(listOf(inbox, work), replaced.folders)
        EventBus.getDefault().unregister(replaced)
        // Mail 1 joins mail 4, which was already in the work folder.
        assertEquals(listOf(4, 1), uids(work))

        UOMailDeleteRequest(search(work, SearchFilter(query = "relatório")).mails!!, work).enqueue()
        // The delete request takes no listener, so its effect is polled in the trash until it
        // lists only mail 4.
        await { uids(Folder("Trash", Folder.FolderType.TRASH.value, false, 0)).takeIf { it == listOf(4) } }
        assertTrue(4 !in uids(work))
    }
}
