package app.mail.barcode

/** The read status of an attachment that may hold an invoice barcode (AttachmentBarcode.type). */
enum class BarcodeStatus(val code: Int) {
    FOUND(1), UNPROCESSABLE(2)
}
