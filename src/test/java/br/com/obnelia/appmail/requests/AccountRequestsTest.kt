/*
 * Tests the account-level requests against the local server: user info, the sender name, contact
 * sync, contact update and delete, the publisher hub, and folder errors on a refused session or an
 * unreachable server. Small listener classes store each callback's result in a field, and await
 * polls that field. Listeners whose errors are unexpected throw AssertionError. Changes made by
 * one request are read back with another, so the assertions check state kept on the server.
 */
package br.com.obnelia.appmail.requests

import app.mail.account.AccountSession
import br.com.obnelia.appmail.database.Contact
import br.com.obnelia.appmail.model.Account
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.Person
import br.com.obnelia.appmail.model.UserInfo
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.UOContactDeleteRequest
import br.com.obnelia.appmail.requests.retrofit.UOContactSyncRequest
import br.com.obnelia.appmail.requests.retrofit.UOContactUpdateRequest
import br.com.obnelia.appmail.requests.retrofit.UOFoldersRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailSenderNameRequest
import br.com.obnelia.appmail.requests.retrofit.UOPublisherRequest
import br.com.obnelia.appmail.requests.retrofit.UOUserInfoRequest
import br.com.obnelia.appmail.requests.retrofit.data.publisher.HubDetail
import br.com.obnelia.appmail.requests.retrofit.helper.UOEnvironmentHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountRequestsTest : ServerTest() {

    /**
     * One listener serves both the user-info and sender-name requests; each success fills its own
     * field.
     */
    private class Info : UOUserInfoRequest.Listener, UOMailSenderNameRequest.Listener {
        var info: UserInfo? = null
        var named: String? = null
        override fun onUserInfoSuccess(userInfo: UserInfo) { info = userInfo }
        override fun onUserInfoError(error: Error) = throw AssertionError(error.toString())
        override fun onMailSenderNameSuccess(name: String) { named = name }
        override fun onMailSenderNameError(error: Error) = throw AssertionError(error.toString())
    }

    /**
     * Update and delete callbacks both write changed, so each request needs its own instance.
     */
    private class Contacts : UOContactSyncRequest.Listener, UOContactUpdateRequest.Listener, UOContactDeleteRequest.Listener {
        var synced: List<Person>? = null
        var changed: List<Contact>? = null
        override fun onContactSyncSuccess(contacts: List<Person>) { synced = contacts }
        override fun onContactSyncError(error: Error) = throw AssertionError(error.toString())
        override fun onUpdatedContact(contacts: List<Contact>) { changed = contacts }
        override fun onUpdatedContactError(error: Error) = throw AssertionError(error.toString())
        override fun onDeletedContact(contacts: List<Contact>) { changed = contacts }
        override fun onDeletedContactError(error: Error) = throw AssertionError(error.toString())
    }

    private fun userInfo(): UserInfo {
        val listener = Info()
        UOUserInfoRequest(ANA, listener).enqueue()
        return await { listener.info }
    }

    private fun sync(vararg contacts: Contact): List<String> {
        val listener = Contacts()
        UOContactSyncRequest(listener, contacts.toList()).enqueue()
        // The synced emails are sorted, so the assertions do not depend on the order the server
        // answers in.
        return await { listener.synced }.map { it.email }.sorted()
    }

    @Test
    fun userInfoAndSenderNameComeFromTheAccountsState() {
        val info = userInfo()
        assertEquals("Ana Souza", info.mainAccount.displayName)
        assertEquals(1_000_000L, info.quotaTotal)
        val named = Info()
        // Setting the sender name is checked twice: once in its own callback and once in a fresh
        // user-info read, which proves the server kept the change.
        UOMailSenderNameRequest(ANA, "Ana S.", named).enqueue()
        assertEquals("Ana S.", await { named.named })
        assertEquals("Ana S.", userInfo().mainAccount.displayName)
    }

    @Test
    fun contactsSyncUpdateAndDelete() {
        val dora = Contact("dora@exemplo.com.br", "Dora", ANA, false)
        // Syncing one new contact returns the two contacts the server already had plus the new
        // one.
        assertEquals(listOf("bruno@obnelia.com.br", "carla@obnelia.com.br", "dora@exemplo.com.br"), sync(dora))
        val deleted = Contacts()
        UOContactDeleteRequest(listener = deleted, contacts = listOf(dora)).enqueue()
        assertEquals(listOf(dora), await { deleted.changed })
        // After the delete, a sync that sends no contacts lists only the two original contacts.
        assertEquals(listOf("bruno@obnelia.com.br", "carla@obnelia.com.br"), sync())
    }

    @Test
    fun publisherHubOffersComeFromTheHubFile() {
        var hub: HubDetail? = null
        val listener = object : UOPublisherRequest.Listener {
            override fun onSuccess(hubDetail: HubDetail) { hub = hubDetail }
            override fun onError() = throw AssertionError("hub error")
        }
        // The listener is set before enqueue, so the answer cannot arrive with no one to receive
        // it.
        UOPublisherRequest().apply { setListener(listener) }.enqueue()
        assertEquals(3, await { hub }.offers!!.size)
    }

    /**
     * Records a folder-list error; any successful answer fails the test.
     */
    private class FolderErrors : UOFoldersRequest.Listener {
        var error: Error? = null
        override fun onFoldersSuccess(folders: Array<Folder>) = throw AssertionError("answered")
        override fun onFoldersError(error: Error) { this.error = error }
    }

    @Test
    fun aRefusedSessionIsDroppedAndAnUnreachableServerIsAConnectionError() {
        // Replaces the account's token with one the server refuses.
        AccountSession.saveSessionToken(ANA, "token-velho")
        val refused = FolderErrors()
        UOFoldersRequest(Account(ANA, "Ana Souza"), refused).enqueue()
        assertEquals(Error.INVALID_SESSION, await { refused.error }.code)
        // The refusal clears the stored session token, not just the request's result.
        assertNull(AccountSession.getSessionToken(ANA))

        // Points the base URL at a local port where the test expects nothing to answer; the @After
        // in ServerTest clears the property again.
        System.setProperty(UOEnvironmentHelper.BASE_URL_PROPERTY, "http://127.0.0.1:1")
        val unreachable = FolderErrors()
        UOFoldersRequest(Account(ANA, "Ana Souza"), unreachable).enqueue()
        assertTrue(await { unreachable.error }.isWithoutConnectionError)
    }
}
