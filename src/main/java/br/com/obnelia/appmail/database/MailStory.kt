/*
 * Row of mail_story; id stays null until MailStoryDao.add or a read sets it.
 */
package br.com.obnelia.appmail.database

/** A newsletter story: mail [uid] in [folderName] of account [email], shown in the strip of channel [channelId]. */
class MailStory(
    val email: String,
    val folderName: String,
    val channelId: String,
    val uid: Int,
) {
    var id: Long? = null
        internal set
}
