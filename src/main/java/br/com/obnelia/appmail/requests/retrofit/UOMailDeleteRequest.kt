/*
 * Sends the folder's name and the mails' uids in one delete call under the folder's account. No
 * listener is kept and error is not overridden, so success does nothing and failures are left to
 * the base class. The caller learns no outcome from this request.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.access.MailAccess
import br.com.obnelia.appmail.requests.retrofit.callback.EmptyCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import br.com.obnelia.appmail.requests.retrofit.service.MailService
import com.google.gson.JsonObject
import retrofit2.Call

/** Deletes mails of a folder on the server: out of the trash for good, from elsewhere into the trash. */
class UOMailDeleteRequest(
    private val mails: List<MailAccess>,
    private val folder: Folder
) : UORetrofitBaseRequest<JsonObject, Unit>(SERVICE_NAME) {

    companion object {
        const val SERVICE_NAME = "mail_delete"
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"
    }

    private val mailService = getHttpProvider().create(MailService::class.java)

    init {
        addCallbackListener(EmptyCallbackListener(this))
    }

    /**
     * Relies on the folder having been stamped with its account email.
     */
    override fun getEmail(): String = folder.userEmail()

    override fun doRequest(): Call<JsonObject> =
        mailService.delete(MailData.DeleteRequest(getEmail(), folder.folderName, mails.map { it.uid }))

    override fun success(result: Unit) {}
}
