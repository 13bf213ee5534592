/*
 * Loads the current account's stored contacts on a background thread and then, on the main thread,
 * starts a contact sync request that carries them. The listener is held weakly; if it is collected
 * before the load ends, no request is sent. Before enqueueing, cancel is called on the shared
 * requisition collection for that listener.
 */
package app.mail.support

import app.mail.account.AccountSession
import android.os.AsyncTask
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.database.Contact
import br.com.obnelia.appmail.requests.retrofit.UOContactSyncRequest
import br.com.obnelia.appmail.requests.retrofit.UORequisitionCollection
import java.lang.ref.WeakReference

internal class ContactFetchTask(listener: UOContactSyncRequest.Listener) :
    AsyncTask<Unit, Void, List<Contact>>() {

    private val listenerRef: WeakReference<UOContactSyncRequest.Listener> = WeakReference(listener)

    override fun doInBackground(vararg params: Unit): List<Contact> {
        // The account is read when the task runs, not when it is created.
        val accountId = AccountSession.currentAccountId()
        return AppMail.database.contactDao().getList(accountId)
    }

    override fun onPostExecute(contacts: List<Contact>) {
        super.onPostExecute(contacts)
        listenerRef.get()?.let { listener ->
            val requisitionCollection = UORequisitionCollection.getInstance()
            requisitionCollection.cancel(listener)
            val request = UOContactSyncRequest(listener, contacts)
            request.enqueue()
        }
    }
}
