package br.com.obnelia.appmail.database

import br.com.obnelia.appmail.AppMail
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

    /** Deletes the draft's local files. */
    fun removeMailFromFiles() {
        File(AppMail.instance.filesDir, "drafts/$id").deleteRecursively()
    }
}
