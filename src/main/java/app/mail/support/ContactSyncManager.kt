/*
 * Singleton hub for contact sync. startContactSync runs ContactFetchTask with this object as
 * listener, which sends the stored contacts in a UOContactSyncRequest. Its results come back
 * through the two callbacks: on success the returned people are saved through ContactSaveTask and
 * every live ContactSyncListener is told. Listeners are held weakly, so collected ones are
 * skipped, but their empty references stay in the list.
 */
package app.mail.support

import br.com.obnelia.appmail.model.Person
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.UOContactSyncRequest
import app.logging.AppLogger
import java.lang.ref.WeakReference

class ContactSyncManager private constructor() : UOContactSyncRequest.Listener {

    private val listeners = ArrayList<WeakReference<ContactSyncListener>>()

    fun addListener(listener: ContactSyncListener) {
        listeners.add(WeakReference(listener))
    }

    fun removeListener(listener: ContactSyncListener) {
        // Removes only the first reference to this listener, so a listener added twice needs two
        // calls.
        listeners.find { it.get() == listener }?.let { listeners.remove(it) }
    }

    fun startContactSync() {
        ContactFetchTask(this).execute()
    }

    override fun onContactSyncSuccess(contacts: List<Person>) {
        // Both callbacks lock the manager, so a success and an error never notify listeners at the
        // same time.
        synchronized(this@ContactSyncManager) {
            AppLogger.i("onContactSyncSuccess", "Get " + contacts.size + " new contacts")
            saveContacts(contacts)
            // Saving runs asynchronously, so listeners may be told before the contacts are
            // written.
            listeners.forEach { it.get()?.onSyncSuccess(contacts) }
        }
    }

    override fun onContactSyncError(error: Error) {
        synchronized(this@ContactSyncManager) {
            AppLogger.w("onContactSyncError", "Error sync contacts")
            listeners.forEach { it.get()?.onSyncError() }
        }
    }

    fun saveContacts(contacts: List<Person>) {
        ContactSaveTask().execute(contacts)
    }

    interface ContactSyncListener {
        fun onSyncSuccess(contacts: List<Person>)
        fun onSyncError()
    }

    companion object {
        /**
         * The lazy delegate is synchronized by default, so concurrent first calls to getInstance
         * get the same instance.
         */
        private val instanceLazy: Lazy<ContactSyncManager> = lazy { createInstance() }

        fun getInstance(): ContactSyncManager = instanceLazy.value

        private fun createInstance(): ContactSyncManager = ContactSyncManager()
    }
}
