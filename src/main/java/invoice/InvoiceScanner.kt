/*
 * Runs invoice scans one at a time on a background thread. Each scan first checks the attachment's
 * barcode row, then downloads the attachment with the account's headers and searches the text for
 * a digitable line. It stores the outcome as a barcode row and posts an InvoiceInsertedEvent when
 * the parser accepts the row. Failures are only logged.
 */
package invoice

import app.logging.AppLogger
import app.mail.account.AccountSession
import app.mail.barcode.BarcodeStatus
import app.mail.invoice.InvoiceParser
import app.mail.support.AttachmentDownloader
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.database.AttachmentBarcode
import br.com.obnelia.appmail.model.Attachment
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.requests.retrofit.helper.UOHeaderHelper
import events.InvoiceInsertedEvent
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus

/**
 * Reads an attachment once for an invoice (boleto): fetches its bytes from the server and looks for the 47-digit
 * "linha digitável". The result is kept as the attachment's barcode row (FOUND with the digits, or UNPROCESSABLE),
 * and a found invoice is posted as InvoiceInsertedEvent for the mail's reader.
 */
class InvoiceScanner private constructor() {

    /**
     * A single thread runs scans in submission order, so the row check and the row write for one
     * attachment never overlap with another scan.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val client = OkHttpClient()

    fun scan(attachment: Attachment, folder: Folder, mail: MailPreview, attachmentId: String) {
        // The account is read on the caller's thread, when scan is called, not when the job runs.
        val email = AccountSession.currentEmail()
        executor.execute {
            val dao = AppMail.database.attachmentBarcodeDao()
            // An existing row, found or unprocessable, means the attachment is never scanned
            // again.
            if (dao[attachmentId] != null) return@execute
            try {
                val url = AttachmentDownloader(AppMail.appContext).buildDownloadUri(attachment, folder.folderName, mail.uid, email)
                val request = Request.Builder().url(url.toString())
                UOHeaderHelper.getHeaders(true, email).forEach { request.addHeader(it.key, it.value) }
                // An unsuccessful response or an empty body ends the job without a row, so a later
                // call tries again.
                val text = client.newCall(request.build()).execute().use { it.body?.string().takeIf { _ -> it.isSuccessful } }
                    ?: return@execute
                // Dots and spaces are stripped, so a match always leaves 5+5+5+6+5+6+1+14 = 47
                // digits.
                val digits = LINE.find(text)?.value?.filter { it.isDigit() }
                val barcode = AttachmentBarcode(
                    attachmentId, (if (digits == null) BarcodeStatus.UNPROCESSABLE else BarcodeStatus.FOUND).code, digits, false
                )
                dao.update(barcode)
                // The event is posted only when the parser returns a value for the stored row.
                InvoiceParser().parse(barcode)?.let { EventBus.getDefault().post(InvoiceInsertedEvent(mail.uid, it)) }
            } catch (e: Exception) {
                // Any exception leaves no row, so the attachment may be scanned again.
                AppLogger.w("InvoiceScanner", "attachment [$attachmentId] not read", e)
            }
        }
    }

    companion object {
        /** The boleto's digitable line: 5.5 5.6 5.6 D 14, with or without its dots and spaces. */
        private val LINE = Regex("""\d{5}\.?\d{5}\s?\d{5}\.?\d{6}\s?\d{5}\.?\d{6}\s?\d\s?\d{14}""")

        private val instance = InvoiceScanner()

        @JvmStatic
        fun getInstance(): InvoiceScanner = instance
    }
}
