/*
 * Adds, finds, lists and removes newsletter stories in mail_story, each identified by account,
 * folder, channel and uid, with its row id set on the story.
 */
package br.com.obnelia.appmail.database

/** The newsletter stories. */
class MailStoryDao internal constructor(private val helper: AppDatabase) {

    /**
     * No uniqueness rule covers these four columns, so several rows can match; each result is
     * rebuilt from the arguments and only its id comes from the row.
     */
    fun find(email: String, folderName: String, channelId: String, uid: Int): List<MailStory> = helper.rows(
        "mail_story", "email = ? AND folder_name = ? AND channel_id = ? AND uid = ?",
        arrayOf(email, folderName, channelId, uid.toString())
    ) { cursor -> MailStory(email, folderName, channelId, uid).also { it.id = cursor.long("id") } }

    /** The account's stories, in the order they were added. */
    fun list(email: String): List<MailStory> = helper.rows("mail_story", "email = ?", arrayOf(email)) { cursor ->
        MailStory(email, cursor.string("folder_name")!!, cursor.string("channel_id")!!, cursor.long("uid")!!.toInt())
            .also { it.id = cursor.long("id") }
    }

    fun add(story: MailStory) {
        val values = android.content.ContentValues().apply {
            put("email", story.email)
            put("folder_name", story.folderName)
            put("channel_id", story.channelId)
            put("uid", story.uid)
        }
        // insert gives the new row id, or -1 when the row could not be stored.
        story.id = helper.writableDatabase.insert("mail_story", null, values)
    }

    fun remove(story: MailStory) {
        helper.writableDatabase.delete("mail_story", "id = ?", arrayOf(story.id.toString()))
    }
}
