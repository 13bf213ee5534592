/*
 * Pairs an attachment with the folder and mail it came from, and keeps the row's changeable
 * download state and invoice.
 */
package br.com.obnelia.appmail.model.recyclerview

import br.com.obnelia.appmail.model.Attachment
import br.com.obnelia.appmail.model.AttachmentInvoice
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview

/** A row of a mail's attachment list: the attachment, its download state and the invoice read from it. */
class ItemAttachment(
    val attachment: Attachment,
    val folder: Folder,
    val mailPreview: MailPreview,
    var downloading: Boolean,
    var downloaded: Boolean,
    var attachmentInvoice: AttachmentInvoice?
) {
    /**
     * Computed once, when the row is made.
     */
    val attachmentId: String = attachment.generateId(folder, mailPreview)
}
