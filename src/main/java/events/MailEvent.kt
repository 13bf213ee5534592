/*
 * Base of the send events; it holds the send record's id, read through mailSendId.
 */
package events

/** A mail handed to the outbox, by the id of its send record; its undo snackbar shows until it goes. */
abstract class MailEvent(private val mailSendId: Long) {
    fun mailSendId(): Long = mailSendId
}
