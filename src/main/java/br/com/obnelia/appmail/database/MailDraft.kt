/*
 * Holds a draft as account, mail JSON, server uid and reference. Gson turns a Mail into JSON on
 * the way in and back into a Mail on every read of mail. Only MailDraftDao sets id, when the row
 * is stored or read, and that id also names the draft's folder under filesDir/drafts.
 */
package br.com.obnelia.appmail.database

import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.model.Mail
import com.google.gson.Gson
import java.io.File

/**
 * A draft kept on the device: the account, the mail as JSON, its uid on the server once saved there ([remoteUid]) and
 * the mail it answers. Its local files (attachments) are kept in filesDir/drafts/<id>.
 */
class MailDraft(
    val email: String,
    val mailJson: String?,
    val remoteUid: Int?,
    val reference: Reference?,
) {
    var id: Long? = null
        internal set

    constructor(email: String, mail: Mail, remoteUid: Int?, reference: Reference?) : this(email, Gson().toJson(mail), remoteUid, reference)

    /** The drafted mail, read back from its JSON. */
    val mail: Mail? get() = mailJson?.let { Gson().fromJson(it, Mail::class.java) }

    /** Deletes the draft's local files. */
    fun removeMailFromFiles() {
        File(AppMail.instance.filesDir, "drafts/$id").deleteRecursively()
    }
}
