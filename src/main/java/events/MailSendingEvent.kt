package events

/** An outbox mail (by its local id) started or stopped being sent. */
class MailSendingEvent(val localId: Long?, val isSending: Boolean)
