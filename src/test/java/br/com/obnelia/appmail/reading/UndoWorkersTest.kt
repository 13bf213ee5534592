/*
 * Checks the delayed WorkManager requests behind the undo snackbar, using a test WorkManager whose
 * synchronous executor runs work on the calling thread. A delete request is cancelled before its
 * delay is met and then enqueued again with the delay forced. A move request is enqueued and its
 * effect polled on the server. Each outcome is read back through the search-based uids helper.
 */
package br.com.obnelia.appmail.reading

import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.worker.MailDeleteWorker
import br.com.obnelia.appmail.worker.MailMoveWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The delayed work enqueued with an undo snackbar: undo (cancel) keeps the mail, letting it pass changes the server. */
@RunWith(RobolectricTestRunner::class)
class UndoWorkersTest : ReadingServerTest() {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * The trash and work folders are built by hand, with the names the server's folders carry.
     */
    private val trash = Folder("Trash", Folder.FolderType.TRASH.value, false, 0)
    private val work = Folder("Trabalho", Folder.FolderType.USER.value, true, 0)

    @Before
    fun startWorkManager() {
        // Must run before any request is enqueued, so WorkManager.getInstance returns this test
        // instance and the test driver can control delays.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @Test
    fun deleteRunsOnlyWhenNotUndone() {
        val mails = previews(inbox).filter { it.uid == 1 }
        val undone = MailDeleteWorker.createRequest(ANA, mails, inbox)
        WorkManager.getInstance(context).enqueue(undone)
        // Cancelled while its initial delay is still pending, so the worker never runs and mail 1
        // stays in the inbox.
        WorkManager.getInstance(context).cancelWorkById(undone.id)
        assertTrue(1 in uids(inbox))

        val passed = MailDeleteWorker.createRequest(ANA, mails, inbox)
        WorkManager.getInstance(context).enqueue(passed)
        // Forcing the initial delay to be met runs the worker at once; its server call may answer
        // later, so the trash listing is polled until it equals [1].
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(passed.id)
        await { uids(trash).takeIf { it == listOf(1) } }
    }

    @Test
    fun moveRunsWhenTheSnackbarPasses() {
        // No delay is forced through the test driver here; the move is expected to run after a
        // plain enqueue.
        val request = MailMoveWorker.buildRequest(ANA, previews(inbox).filter { it.uid == 3 }, work, inbox, 0L)
        WorkManager.getInstance(context).enqueue(request)
        await { uids(work).takeIf { 3 in it } }
        // With mail 3 moved out, the inbox, newest first, lists 6, 2 and 1.
        assertEquals(listOf(6, 2, 1), uids(inbox))
    }
}
