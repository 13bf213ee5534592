package events

/** A mail sent from a list screen. */
class ListViewEvent(mailSendId: Long) : MailEvent(mailSendId)
