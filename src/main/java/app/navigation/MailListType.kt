/*
 * Each value picks which fragment MailNavigator puts in the frame, and only BOX needs a folder.
 */
package app.navigation

/** The mailbox screen's tabs (bottom navigation). */
enum class MailListType {
    BOX, CONTACT, CALENDAR
}
