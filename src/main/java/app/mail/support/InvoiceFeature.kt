/*
 * Exposes the invoice feature switch through a single shared instance.
 */
package app.mail.support

/** The invoice reading of attachments, turned on by the Remote Config flag "invoice_enabled". */
class InvoiceFeature private constructor() {

    /**
     * Only the text "true", in any letter case, turns the feature on. A missing key falls back to
     * "false", and any other text also gives false.
     */
    fun isEnabled(): Boolean = fetchRemoteConfigValue("invoice_enabled", "false").toBoolean()

    companion object {
        private val instance = InvoiceFeature()

        @JvmStatic
        fun getInstance(): InvoiceFeature = instance
    }
}
