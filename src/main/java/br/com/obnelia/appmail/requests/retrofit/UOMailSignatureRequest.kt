/*
 * Saves a signature: doRequest sends the account's address and the text through MailService,
 * EmptyCallbackListener reads the answer and ends in success or error, and each outcome is posted
 * to the main thread for the screen's listener. The listener is held weakly, and success reports
 * the signature this request sent, since the answer carries none.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.callback.EmptyCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import br.com.obnelia.appmail.requests.retrofit.service.MailService
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import retrofit2.Call

/** Saves the signature the account's new mails end with. */
class UOMailSignatureRequest(
    private val email: String,
    private val signature: String,
    viewListener: Listener
) : UORetrofitBaseRequest<JsonObject, Unit>(viewListener) {

    companion object {
        const val SERVICE_NAME = "mail_signature"
        /**
         * Reads "[mail_signature]".
         */
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"
    }

    interface Listener {
        fun onSignatureSuccess(signature: String)

        fun onSignatureError(error: Error)
    }

    private val weakViewListener = WeakReference(viewListener)

    private val mailService = getHttpProvider().create(MailService::class.java)

    init {
        addCallbackListener(EmptyCallbackListener(this))
    }

    override fun getEmail(): String = email

    override fun doRequest(): Call<JsonObject> = mailService.signature(MailData.SignatureRequest(email, signature))

    override fun error(error: Error) {
        super.error(error)
        // super.error logs first; the post runs later, so a screen already collected by then gets
        // nothing.
        executeOnMainThread { weakViewListener.get()?.onSignatureError(error) }
    }

    override fun success(result: Unit) {
        executeOnMainThread { weakViewListener.get()?.onSignatureSuccess(signature) }
    }
}
