/*
 * Sends the contacts' addresses and names in one delete call under the first contact's account,
 * then reports to a weakly held listener on the main thread. The result type is Unit, so success
 * hands back the same list given at construction, not anything read from the reply.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.database.Contact
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.callback.EmptyCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.ContactData
import br.com.obnelia.appmail.requests.retrofit.service.ContactService
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import retrofit2.Call

/** Deletes contacts of an account on the server. */
class UOContactDeleteRequest(
    listener: Listener,
    private val contacts: List<Contact>
) : UORetrofitBaseRequest<JsonObject, Unit>(listener) {

    companion object {
        const val SERVICE_NAME = "contact_delete"
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"
    }

    interface Listener {
        fun onDeletedContact(contacts: List<Contact>)

        fun onDeletedContactError(error: Error)
    }

    /**
     * Weak so that a pending call does not keep a closed screen alive; once it is cleared, the
     * callbacks are skipped.
     */
    private val weakViewListener = WeakReference(listener)

    private val contactService = getHttpProvider().create(ContactService::class.java)

    init {
        addCallbackListener(EmptyCallbackListener(this))
    }

    /**
     * With an empty list the base class's email is used instead.
     */
    override fun getEmail(): String = contacts.firstOrNull()?.accountEmail ?: super.getEmail()

    override fun doRequest(): Call<JsonObject> =
        contactService.delete(ContactData.DeleteRequest(getEmail(), contacts.map { ContactData.ContactResponse(it.email, it.name) }))

    override fun error(error: Error) {
        super.error(error)
        executeOnMainThread { weakViewListener.get()?.onDeletedContactError(error) }
    }

    override fun success(result: Unit) {
        executeOnMainThread { weakViewListener.get()?.onDeletedContact(contacts) }
    }
}
