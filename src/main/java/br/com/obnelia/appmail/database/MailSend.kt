/*
 * Holds an outbox entry. The Mail constructor serialises the mail with Gson and copies its body
 * into concatenatedBody, using an empty string when there is no body, because the table stores
 * that column as NOT NULL.
 */
package br.com.obnelia.appmail.database

import br.com.obnelia.appmail.model.Mail
import com.google.gson.Gson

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

    constructor(email: String, mail: Mail, reference: Reference?) : this(email, Gson().toJson(mail), reference, mail.body ?: "")

    /** The queued mail, read back from its JSON. */
    val mail: Mail? get() = mailJson?.let { Gson().fromJson(it, Mail::class.java) }
}
