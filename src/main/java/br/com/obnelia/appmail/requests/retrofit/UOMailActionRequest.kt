/*
 * Sends the folder's name, the mails' uids and the action's value in one call under the folder's
 * account. It then reports to an optional, weakly held listener on the main thread. Both callbacks
 * carry the action, so one listener can serve several kinds of action.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.access.MailAccess
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.callback.EmptyCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import br.com.obnelia.appmail.requests.retrofit.service.MailService
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import retrofit2.Call

/** Marks mails of a folder read, unread, starred, unstarred, spam or not spam. */
class UOMailActionRequest(
    private val folder: Folder,
    private val mails: List<MailAccess>,
    private val action: MailData.Action,
    listener: Listener? = null
) : UORetrofitBaseRequest<JsonObject, Unit>(listener ?: SERVICE_NAME) {

    companion object {
        const val SERVICE_NAME = "mail_action"
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"
    }

    interface Listener {
        fun onMailActionSuccess(action: MailData.Action, mailCount: Int)

        fun onMailActionError(action: MailData.Action, error: Error)
    }

    /**
     * Without a listener this holds null, so both callbacks are skipped; in that case the base
     * class received SERVICE_NAME instead of a listener.
     */
    private val weakViewListener = WeakReference(listener)

    private val mailService = getHttpProvider().create(MailService::class.java)

    init {
        addCallbackListener(EmptyCallbackListener(this))
    }

    /**
     * Relies on the folder having been stamped with its account email.
     */
    override fun getEmail(): String = folder.userEmail()

    override fun doRequest(): Call<JsonObject> =
        mailService.action(MailData.ActionRequest(getEmail(), folder.folderName, mails.map { it.uid }, action.value))

    override fun error(error: Error) {
        super.error(error)
        executeOnMainThread { weakViewListener.get()?.onMailActionError(action, error) }
    }

    override fun success(result: Unit) {
        // The count is the number of uids sent, not a number read from the reply: three mails give
        // 3.
        executeOnMainThread { weakViewListener.get()?.onMailActionSuccess(action, mails.size) }
    }
}
