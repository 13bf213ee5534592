/*
 * Finds contact suggestions for an address field. It reads the current account's contacts from the
 * local database, matches the typed text against names and addresses, and passes clear requests on
 * to its listener.
 */
package contacts

import android.content.Context
import app.mail.account.AccountSession
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.model.Person

/**
 * The contact suggestions of an address field: the current account's contacts kept on the device whose name or
 * address holds the typed text. [listener] is told when the field's input is to be cleared and its suggestions shown
 * again.
 */
class ContactAccessAdapter(private val listener: Listener, context: Context) {

    interface Listener {
        fun clearInput()
    }

    /** The contacts whose name or address contains [text] (ignoring case), as persons; none for blank text. */
    fun search(text: String): List<Person> {
        // The text is trimmed and lowercased, so "  MAR " and "mar" find the same contacts, such
        // as one named "Maria".
        val query = text.trim().lowercase()
        if (query.isEmpty()) return emptyList()
        // Reads all of the account's contacts on every call and filters them in memory.
        return AppMail.database.contactDao().getList(AccountSession.currentEmail())
            .filter { it.email.lowercase().contains(query) || it.name.lowercase().contains(query) }
            .map { Person(it.email, it.name) }
    }

    fun clearInput() = listener.clearInput()
}
