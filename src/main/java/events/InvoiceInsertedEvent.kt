package events

import br.com.obnelia.appmail.model.AttachmentInvoice

/** An invoice was read from an attachment of the mail [mailUid]. */
class InvoiceInsertedEvent(val mailUid: Int, val invoice: AttachmentInvoice)
