package events

/** A mail sent while a mail is open in the reader (a reply or forward). */
class MailDraftEvent(mailSendId: Long) : MailEvent(mailSendId)
