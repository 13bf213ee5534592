/*
 * Writes a list of people into the contact table for the current account on a background thread.
 */
package app.mail.support

import app.mail.account.AccountSession
import android.os.AsyncTask
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.database.Contact
import br.com.obnelia.appmail.model.Person

internal class ContactSaveTask : AsyncTask<List<Person>, Void, Unit>() {

    override fun doInBackground(vararg params: List<Person>) {
        // Only the first list passed to execute is used; a missing name is stored as "" and the
        // flag as false.
        params[0]?.forEach { person ->
            val contact = Contact(
                person.email,
                person.name ?: "",
                AccountSession.currentAccountId(),
                false
            )
            AppMail.database.contactDao().add(contact)
        }
    }
}
