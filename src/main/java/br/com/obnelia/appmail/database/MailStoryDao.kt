package br.com.obnelia.appmail.database

/** The newsletter stories. */
class MailStoryDao internal constructor(private val helper: AppDatabase) {

    fun find(email: String, folderName: String, channelId: String, uid: Int): List<MailStory> = helper.rows(
        "mail_story", "email = ? AND folder_name = ? AND channel_id = ? AND uid = ?",
        arrayOf(email, folderName, channelId, uid.toString())
    ) { cursor -> MailStory(email, folderName, channelId, uid).also { it.id = cursor.long("id") } }

    fun remove(story: MailStory) {
        helper.writableDatabase.delete("mail_story", "id = ?", arrayOf(story.id.toString()))
    }
}
