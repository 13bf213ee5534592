/*
 * Builds an invoice only when an attachment has a barcode.
 */
package app.mail.invoice

import br.com.obnelia.appmail.database.AttachmentBarcode
import br.com.obnelia.appmail.model.AttachmentInvoice

/** The invoice shown for an attachment whose barcode was read. */
class InvoiceParser {
    /**
     * Returns null when the barcode is null. Otherwise it keeps the attachment id and the answered
     * flag as they are.
     */
    fun parse(attachmentBarcode: AttachmentBarcode): AttachmentInvoice? = attachmentBarcode.barcode?.let {
        AttachmentInvoice(attachmentBarcode.attachmentId, it, attachmentBarcode.answered)
    }
}
