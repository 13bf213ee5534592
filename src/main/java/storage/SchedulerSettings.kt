/*
 * Keeps a single process-wide instance that asks InvoiceFeature's own instance every time it is
 * checked.
 */
package storage

import app.mail.support.InvoiceFeature

/** Whether invoices found in attachments are offered for the calendar: the Remote Config flag that InvoiceFeature reads. */
class SchedulerSettings private constructor() {

    fun isSchedulerEnabled(): Boolean = InvoiceFeature.getInstance().isEnabled()

    companion object {
        private val instance = SchedulerSettings()

        @JvmStatic
        fun getInstance(): SchedulerSettings = instance
    }
}
