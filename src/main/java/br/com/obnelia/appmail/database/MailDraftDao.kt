/*
 * Stores drafts in mail_draft together with their reference columns, gives each draft its id and
 * reads drafts back by id or by account in insertion order.
 */
package br.com.obnelia.appmail.database

import android.content.ContentValues
import android.database.Cursor

/** The drafts kept on the device. */
class MailDraftDao internal constructor(private val helper: AppDatabase) {

    /** Stores the draft (a new row, or over its row when it has an id) and returns its id, or null when nothing was stored. */
    fun add(draft: MailDraft): Long? {
        val values = ContentValues().apply {
            put("email", draft.email)
            put("mail", draft.mailJson)
            put("remote_uid", draft.remoteUid)
            Reference.put(draft.reference, this)
            // With an id, the insert hits the same primary key, so REPLACE swaps the old row for
            // this one and the id stays. Without an id, AUTOINCREMENT gives a new one, say 7,
            // which is then set on the draft.
            draft.id?.let { put("id", it) }
        }
        return helper.writableDatabase.insertWithOnConflict("mail_draft", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
            .takeIf { it != -1L }?.also { draft.id = it }
    }

    operator fun get(id: Long): MailDraft? = helper.rows("mail_draft", "id = ?", arrayOf(id.toString()), ::read).firstOrNull()

    /** The account's drafts kept on the device, oldest first. */
    fun getList(email: String): List<MailDraft> = helper.rows("mail_draft", "email = ?", arrayOf(email), ::read)

    fun remove(draft: MailDraft) {
        helper.writableDatabase.delete("mail_draft", "id = ?", arrayOf(draft.id.toString()))
    }

    private fun read(cursor: Cursor) = MailDraft(
        cursor.string("email")!!, cursor.string("mail"), cursor.long("remote_uid")?.toInt(), Reference.read(cursor)
    ).also { it.id = cursor.long("id") }
}
