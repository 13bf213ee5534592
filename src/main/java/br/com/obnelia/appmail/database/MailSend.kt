package br.com.obnelia.appmail.database

/**
 * A mail waiting in the outbox: the sending account, the mail as JSON, the mail it answers and the body shown for it
 * in the outbox. [id] is set once the row is stored.
 */
class MailSend(
    val email: String,
    val mailJson: String?,
    val reference: Reference?,
    val concatenatedBody: String = "",
) {
    var id: Long? = null
        internal set
}
