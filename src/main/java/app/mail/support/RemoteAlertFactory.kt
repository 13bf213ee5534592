/*
 * Builds the inbox's alert row for one account.
 */
package app.mail.support

import app.mail.account.AccountSession
import br.com.obnelia.appmail.model.recyclerview.ItemBox

/** The remote alert row of an account's inbox, when the account has an alert to show. */
class RemoteAlertFactory(private val email: String) {
    /**
     * Returns null when the account has no remote alert.
     */
    fun create(): ItemBox? = AccountSession.getRemoteAlert(email)?.let { ItemBox(it) }
}
