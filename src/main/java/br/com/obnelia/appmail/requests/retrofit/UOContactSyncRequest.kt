/*
 * Sends the contacts under the first contact's account and parses the JSON reply with Gson into a
 * ContactsResponse. It then hands the mapped Person list to a weakly held listener on the main
 * thread. The listener receives the server's contacts, not the list that was sent.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.database.Contact
import br.com.obnelia.appmail.model.Person
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.callback.SimpleJsonCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.ContactData
import br.com.obnelia.appmail.requests.retrofit.service.ContactService
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import retrofit2.Call

/** Sends the device's contacts of an account; the server keeps those it lacked and answers with all of its own. */
class UOContactSyncRequest(
    viewListener: Listener,
    private val contacts: List<Contact>
) : UORetrofitBaseRequest<JsonObject, ContactData.ContactsResponse>(viewListener) {

    companion object {
        const val SERVICE_NAME = "contact_sync"
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"
    }

    interface Listener {
        fun onContactSyncSuccess(contacts: List<Person>)

        fun onContactSyncError(error: Error)
    }

    /**
     * Weak so that a pending sync does not keep a closed screen alive; if it has been cleared, the
     * result is dropped.
     */
    private val weakViewListener = WeakReference(viewListener)

    private val contactService = getHttpProvider().create(ContactService::class.java)

    init {
        addCallbackListener(SimpleJsonCallbackListener(this) { Gson().fromJson(it, ContactData.ContactsResponse::class.java) })
    }

    /**
     * An empty list falls back to the base class's email and is still sent, as an empty contact
     * list.
     */
    override fun getEmail(): String = contacts.firstOrNull()?.accountEmail ?: super.getEmail()

    override fun doRequest(): Call<JsonObject> =
        contactService.sync(ContactData.SyncRequest(getEmail(), contacts.map { ContactData.ContactResponse(it.email, it.name) }))

    override fun error(error: Error) {
        super.error(error)
        executeOnMainThread { weakViewListener.get()?.onContactSyncError(error) }
    }

    override fun success(result: ContactData.ContactsResponse) {
        // Mapped before posting, so the main thread only delivers the finished list.
        val persons = ContactData.Mapper.fromResponse(result.contacts)
        executeOnMainThread { weakViewListener.get()?.onContactSyncSuccess(persons) }
    }
}
