package br.com.obnelia.appmail.database

/**
 * What was read from an attachment that may be an invoice: the read status ([type], a BarcodeStatus code), the
 * barcode, and whether its due date was put in the calendar ([answered]).
 */
class AttachmentBarcode(
    val attachmentId: String,
    var type: Int?,
    var barcode: String?,
    var answered: Boolean,
)
