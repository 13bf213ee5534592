package storage

import br.com.obnelia.appmail.AppMail
import settings.PreferenceKey

/** Whether invoices found in attachments are offered for the calendar (off until the user turns it on). */
class SchedulerSettings private constructor() {

    fun isSchedulerEnabled(): Boolean = AppMail.preferences().getBoolean(PreferenceKey.INVOICE_SCHEDULER)

    companion object {
        private val instance = SchedulerSettings()

        @JvmStatic
        fun getInstance(): SchedulerSettings = instance
    }
}
