/*
 * Background task that turns a message's attachment list into display items keyed by a generated
 * attachment id. The list must be the first argument to execute. doInBackground skips inline
 * attachments and queries the local database for a download record for each remaining one. It also
 * queries a barcode record, but only when the invoice feature is on. The ordered map then reaches
 * onPostExecute on the main thread, which passes it to the listener if that listener is still
 * reachable.
 */
package app.mail.ui

import android.os.AsyncTask
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.database.AttachmentBarcode
import br.com.obnelia.appmail.database.AttachmentDownload
import br.com.obnelia.appmail.model.Attachment
import br.com.obnelia.appmail.model.AttachmentInvoice
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.recyclerview.ItemAttachment
import app.mail.support.InvoiceFeature
import app.mail.barcode.BarcodeStatus
import app.mail.invoice.InvoiceParser
import java.lang.ref.WeakReference

class AttachmentLoadTask(
    private val folder: Folder, private val mailPreview: MailPreview,
    listener: AttachmentLoadListener
) : AsyncTask<Any?, Any?, Any?>() {

    /**
     * Held weakly so the task does not keep the listener reachable; once it is collected,
     * deliverResult drops the result.
     */
    private val listener = WeakReference(listener)

    interface AttachmentLoadListener {
        fun onAttachmentsLoaded(attachments: Map<String, ItemAttachment>)
    }

    private fun isDownloaded(attachmentId: String): Boolean {
        val download: AttachmentDownload? = AppMail.database.attachmentDownloadDao()
                .get(attachmentId)
        // A download record alone is not enough; exists() must also hold.
        return download != null && download.exists()
    }

    /**
     * Returns null when the invoice feature is off, no barcode record exists, its type is null, or
     * its type equals the UNPROCESSABLE code; any other type is handed to InvoiceParser.
     */
    private fun loadInvoice(attachmentId: String): AttachmentInvoice? {
        if (!InvoiceFeature.getInstance().isEnabled())
            return null
        val attachmentBarcode: AttachmentBarcode? = AppMail.database.
            attachmentBarcodeDao()[attachmentId]
        if (attachmentBarcode?.type != null) {
            if (attachmentBarcode.type != BarcodeStatus.UNPROCESSABLE.code)
                return InvoiceParser().parse(attachmentBarcode)
        }
        return null
    }

    override fun doInBackground(vararg params: Any?): Any? {
        // A missing or null first argument yields an empty map, which is non-null and so is still
        // delivered to the listener.
        val emailAttachments = params.firstOrNull() as List<Attachment>? ?: return emptyMap<String, ItemAttachment>()
        // LinkedHashMap keeps attachment order; if two attachments generate the same id, the later
        // item replaces the earlier one but keeps its original position.
        val attachmentMap = LinkedHashMap<String, ItemAttachment>()
        // Filtra anexos inline, não incluídos na lista de anexos
        for (attachment: Attachment in emailAttachments) {
            if (attachment.inlineId == null) {
                val attachmentId = attachment.generateId(folder, mailPreview)
                attachmentMap[attachmentId] = ItemAttachment(
                    attachment,
                    folder,
                    mailPreview,
                    false,
                    isDownloaded(attachmentId),
                    loadInvoice(attachmentId)
                )
            }
        }
        return attachmentMap
    }

    override fun onPostExecute(attachmentMap: Any?) {
        val attachments = attachmentMap as Map<String, ItemAttachment>?
        deliverResult(attachments)
    }

    protected fun deliverResult(attachments: Map<String, ItemAttachment>?) {
        super.onPostExecute(attachments)
        if (attachments != null) {
            val listener = listener.get()
            listener?.onAttachmentsLoaded(attachments)
        }
    }
}
