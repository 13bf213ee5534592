/*
 * Checks that rows written through the database's DAOs for queued sends, contacts and attachment
 * downloads can be read back after the database is closed and reopened from the application
 * context. It also checks how the contact table treats an address that repeats within one account
 * or across two accounts.
 */
package br.com.obnelia.appmail.database

import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.model.Account
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val account = Account("ana@mail.example", "Ana")

    @Test
    fun rowsWrittenSurviveReopeningTheDatabase() {
        val db = AppMail.database
        val reference = Reference(account.email, "INBOX", 7, SendType.REPLY_INVITE.value)
        // add returns the new row id, or null when the row is refused, which the duplicate test
        // relies on; the !! fails the test here if the send was not stored.
        val id = db.mailSendDao().add(MailSend(account.email, "{\"subject\":\"Oi\"}", reference, "<p>Oi</p>"))!!
        db.contactDao().add(Contact("bia@mail.example", "Bia", account.email, true))
        db.attachmentDownloadDao().add(AttachmentDownload("a1", "nota.pdf", "application/pdf", "", 42L))
        // Closing first makes the reads below go through a fresh AppDatabase instance built on the
        // same storage.
        db.close()

        val reopened = AppDatabase(AppMail.instance)
        val send = reopened.mailSendDao().getList(account).single()
        assertEquals(id, send.id)
        assertEquals(reference, send.reference)
        assertEquals("<p>Oi</p>", reopened.mailSendDao()[id]!!.concatenatedBody)
        assertEquals(listOf(Contact("bia@mail.example", "Bia", account.email, true)), reopened.contactDao().getList(account.email))
        assertEquals("a1", reopened.attachmentDownloadDao().getByRequestId(42L)!!.attachmentId)
    }

    @Test
    fun aContactIsStoredOncePerAccountAndADuplicateIsRefused() {
        val contacts = AppMail.database.contactDao()
        assertNotNull(contacts.add(Contact("bia@mail.example", "Bia", account.email, false)))
        // This address differs only in letter case, and add returns null, so addresses are
        // compared without regard to case within one account.
        assertNull(contacts.add(Contact("BIA@mail.example", "Bia", account.email, false)))
        // The same address and account with a different name is accepted, and the list below holds
        // only that name, so the later row replaces the earlier one.
        assertNotNull(contacts.add(Contact("bia@mail.example", "Beatriz", account.email, false)))
        // The same address under another account is a separate row and does not show in the first
        // account's list.
        assertNotNull(contacts.add(Contact("bia@mail.example", "Bia", "caio@mail.example", false)))
        assertEquals(listOf("Beatriz"), contacts.getList(account.email).map { it.name })
    }
}
