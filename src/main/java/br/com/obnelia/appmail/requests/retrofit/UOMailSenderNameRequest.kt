/*
 * Sends the account email with the new name in one call, then reports to a weakly held listener on
 * the main thread. The name is not checked here, and success hands back the name that was sent,
 * since the reply body is not read.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.callback.EmptyCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import br.com.obnelia.appmail.requests.retrofit.service.MailService
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import retrofit2.Call

/** Sets the name the account's mails are sent under. */
class UOMailSenderNameRequest(
    private val email: String,
    private val name: String,
    viewListener: Listener
) : UORetrofitBaseRequest<JsonObject, Unit>(viewListener) {

    companion object {
        const val SERVICE_NAME = "mail_sender_name"
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"
    }

    interface Listener {
        fun onMailSenderNameSuccess(name: String)

        fun onMailSenderNameError(error: Error)
    }

    /**
     * Weak so that a pending call does not keep a closed screen alive; once it is cleared, the
     * callbacks are skipped.
     */
    private val weakViewListener = WeakReference(viewListener)

    private val mailService = getHttpProvider().create(MailService::class.java)

    init {
        addCallbackListener(EmptyCallbackListener(this))
    }

    /**
     * The request body carries this same email.
     */
    override fun getEmail(): String = email

    override fun doRequest(): Call<JsonObject> = mailService.senderName(MailData.SenderNameRequest(email, name))

    override fun error(error: Error) {
        super.error(error)
        executeOnMainThread { weakViewListener.get()?.onMailSenderNameError(error) }
    }

    override fun success(result: Unit) {
        executeOnMainThread { weakViewListener.get()?.onMailSenderNameSuccess(name) }
    }
}
