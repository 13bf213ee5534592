/*
 * Describes the screen a reading controller drives: it supplies the folder and the mails in list
 * order, and it is told about selection, data and pager changes.
 */
package readinglist

import br.com.obnelia.appmail.model.Folder

/** The screen that holds the reader's pager (the mailbox or ReadActivity), as MailReadingController sees it. */
interface MailReadingView {
    fun getFolder(): Folder?

    /** The mails the pager pages through, in list order. */
    fun getReadingMails(): List<MailListItem>

    /** The pager shows the mail [uid]; [scrollList] when the user swiped to it. */
    fun selectMail(uid: Int, scrollList: Boolean) {}

    /**
     * These hooks have empty default bodies, so a screen overrides only the ones it needs.
     */
    fun onReadingDataChanged() {}

    fun onPagerReset() {}

    fun closeMail()
}
