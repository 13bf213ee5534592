/*
 * A single callback for whoever must act once sending has really begun.
 */
package app.ui

/** Told when a queued mail's undo snackbar went away and its send started. */
interface SendMailListener {
    fun onSendConfirmed()
}
