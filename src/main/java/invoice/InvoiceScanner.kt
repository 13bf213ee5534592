package invoice

import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.database.AttachmentBarcode
import br.com.obnelia.appmail.model.Attachment
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview

/**
 * Queues an attachment for the invoice barcode reading: its row (no status yet) is what the
 * reading fills in (issue 11 writes the reading itself).
 */
class InvoiceScanner private constructor() {

    fun scan(attachment: Attachment, folder: Folder, mail: MailPreview, attachmentId: String) {
        val dao = AppMail.database.attachmentBarcodeDao()
        if (dao[attachmentId] == null) dao.update(AttachmentBarcode(attachmentId, null, null, false))
    }

    companion object {
        private val instance = InvoiceScanner()

        @JvmStatic
        fun getInstance(): InvoiceScanner = instance
    }
}
