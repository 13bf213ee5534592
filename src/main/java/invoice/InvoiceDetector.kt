/*
 * Holds a single shared detector that flags mails worth scanning for invoices.
 */
package invoice

import br.com.obnelia.appmail.model.Mail

/** Whether a mail may carry an invoice: it has a PDF attachment. */
class InvoiceDetector private constructor() {

    /**
     * The extension is compared ignoring case, so "PDF" also matches.
     */
    fun canContainInvoice(mail: Mail): Boolean = mail.attachments.any { it.extension.equals("pdf", ignoreCase = true) }

    companion object {
        private val instance = InvoiceDetector()

        @JvmStatic
        fun getInstance(): InvoiceDetector = instance
    }
}
