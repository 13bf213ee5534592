/*
 * Queues, lists and removes outbox mails in mail_send; rows come back oldest first, with their id
 * and reference restored from the row.
 */
package br.com.obnelia.appmail.database

import android.content.ContentValues
import android.database.Cursor
import br.com.obnelia.appmail.model.Account

/** The outbox. */
class MailSendDao internal constructor(private val helper: AppDatabase) {

    /** Stores the mail and returns its id, or null when nothing was stored. */
    fun add(send: MailSend): Long? {
        val values = ContentValues().apply {
            put("email", send.email)
            put("mail", send.mailJson)
            put("concatenated_body", send.concatenatedBody)
            Reference.put(send.reference, this)
        }
        // insert returns -1 rather than throwing when the row can't be stored, which becomes null
        // here; unlike drafts, the new id is returned but not set on send.
        return helper.writableDatabase.insert(TABLE, null, values).takeIf { it != -1L }
    }

    operator fun get(id: Long): MailSend? = helper.rows(TABLE, "id = ?", arrayOf(id.toString()), ::read).firstOrNull()

    /** The account's queued mails, oldest first. */
    fun getList(account: Account): List<MailSend> = helper.rows(TABLE, "email = ?", arrayOf(account.email), ::read)

    fun remove(id: Long) {
        helper.writableDatabase.delete(TABLE, "id = ?", arrayOf(id.toString()))
    }

    /**
     * concatenated_body is NOT NULL in the table, so its !! holds for stored rows.
     */
    private fun read(cursor: Cursor) = MailSend(
        cursor.string("email")!!, cursor.string("mail"), Reference.read(cursor), cursor.string("concatenated_body")!!
    ).also { it.id = cursor.long("id") }

    private companion object {
        const val TABLE = "mail_send"
    }
}
