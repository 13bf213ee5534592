/*
 * Checks folder listing, creation, renaming and deletion against the local server, and the error
 * codes the server returns for bad folder names. Folders collects a listing; Changes collects the
 * result of a create, rename or delete. folderNames lists the folders again after each change, so
 * every assertion reads the state kept on the server.
 */
package br.com.obnelia.appmail.requests

import br.com.obnelia.appmail.model.Account
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.UOFolderCreateRequest
import br.com.obnelia.appmail.requests.retrofit.UOFolderDeleteRequest
import br.com.obnelia.appmail.requests.retrofit.UOFolderRenameRequest
import br.com.obnelia.appmail.requests.retrofit.UOFoldersRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FolderRequestsTest : ServerTest() {
    private val account = Account(ANA, "Ana Souza")

    private class Folders : UOFoldersRequest.Listener {
        var folders: Array<Folder>? = null
        var error: Error? = null
        override fun onFoldersSuccess(folders: Array<Folder>) { this.folders = folders }
        override fun onFoldersError(error: Error) { this.error = error }
    }

    /**
     * done records which change succeeded (created, the new name, or deleted plus the name), and
     * error keeps the failure code.
     */
    private class Changes : UOFolderCreateRequest.Listener, UOFolderRenameRequest.Listener, UOFolderDeleteRequest.Listener {
        var done: String? = null
        var error: Error? = null
        override fun onFolderCreateSuccess() { done = "created" }
        override fun onFolderCreateError(error: Error) { this.error = error }
        override fun onFolderRenameSuccess(folderName: String, newName: String) { done = newName }
        override fun onFolderRenameError(error: Error) { this.error = error }
        override fun onFolderDeleteSuccess(folderName: String) { done = "deleted $folderName" }
        override fun onFolderDeleteError(error: Error) { this.error = error }
    }

    private fun folderNames(): List<String> {
        val listener = Folders()
        UOFoldersRequest(account, listener).enqueue()
        return await { listener.folders }.map { it.folderName }
    }

    @Test
    fun aCreatedFolderIsListedRenamedAndDeleted() {
        val before = Folders()
        UOFoldersRequest(account, before).enqueue()
        val inbox = await { before.folders }.first { it.folderName == "INBOX" }
        // The inbox reports 3 unread mails.
        assertEquals(3, inbox.unread)
        // Trabalho starts with a subfolder, which the rename and delete below must carry along.
        assertTrue(await { before.folders }.first { it.folderName == "Trabalho" }.hasSubfolders)

        val create = Changes()
        // A slash in the name creates a subfolder of Trabalho.
        UOFolderCreateRequest(account, "Trabalho/Viagens", create).enqueue()
        assertEquals("created", await { create.done })
        assertTrue("Trabalho/Viagens" in folderNames())

        val rename = Changes()
        UOFolderRenameRequest(account, "Trabalho", "Empresa", rename).enqueue()
        assertEquals("Empresa", await { rename.done })
        // Renaming Trabalho also renames its subfolders, so Trabalho/Projetos and Trabalho/Viagens
        // become Empresa/Projetos and Empresa/Viagens.
        assertEquals(listOf("Empresa", "Empresa/Projetos", "Empresa/Viagens"), folderNames().filter { it.startsWith("Empresa") }.sorted())

        val delete = Changes()
        UOFolderDeleteRequest(account, "Empresa", delete).enqueue()
        assertEquals("deleted Empresa", await { delete.done })
        // Deleting Empresa also removes its subfolders; no name starting with Empresa is left.
        assertFalse(folderNames().any { it.startsWith("Empresa") })
    }

    @Test
    fun theServersFolderErrorCodesReachTheListener() {
        // Each call uses a fresh listener and returns the code of the error that create reports.
        fun createError(name: String): String {
            val listener = Changes()
            UOFolderCreateRequest(account, name, listener).enqueue()
            return await { listener.error }.code
        }
        // One invalid name for each case: an existing name, a 20-character name refused as too
        // long, a system folder name, and a name containing #.
        assertEquals(Error.FOLDER_EXISTS, createError("Trabalho"))
        assertEquals(Error.INVALID_LENGTH, createError("Um nome longo demais"))
        assertEquals(Error.SYSTEM_FOLDER, createError("Spam"))
        assertEquals(Error.INVALID_NAME, createError("Pasta#1"))
        val rename = Changes()
        // System folders are refused on rename as well as on create.
        UOFolderRenameRequest(account, "INBOX", "Entrada", rename).enqueue()
        assertEquals(Error.SYSTEM_FOLDER, await { rename.error }.code)
    }
}
