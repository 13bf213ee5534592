package br.com.obnelia.appmail.database

/** The drafts kept on the device. */
class MailDraftDao internal constructor(private val helper: AppDatabase) {

    operator fun get(id: Long): MailDraft? = helper.rows("mail_draft", "id = ?", arrayOf(id.toString())) { cursor ->
        MailDraft(
            cursor.string("email")!!, cursor.string("mail"), cursor.long("remote_uid")?.toInt(), Reference.read(cursor)
        ).also { it.id = cursor.long("id") }
    }.firstOrNull()

    fun remove(draft: MailDraft) {
        helper.writableDatabase.delete("mail_draft", "id = ?", arrayOf(draft.id.toString()))
    }
}
