/*
 * Registers or removes the device's push token on the server: the subscribe flag picks the service
 * call when doRequest runs, and EmptyCallbackListener ends in success(Unit), which does nothing.
 * Failures are only logged. The tag is a fresh Any(), so no screen's tag matches it and a screen's
 * cancel never stops this call.
 */
package br.com.obnelia.appmail.requests.retrofit

import app.logging.AppLogger
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.callback.EmptyCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.PushTokenData
import br.com.obnelia.appmail.requests.retrofit.service.PushTokenService
import com.google.gson.JsonObject
import retrofit2.Call

/** Subscribes (or unsubscribes) the device's push token for the account's new-mail pushes. */
class UOPushTokenRequest(
    private val email: String,
    private val token: String,
    private val subscribe: Boolean
) : UORetrofitBaseRequest<JsonObject, Unit>(Any()) {

    private val pushTokenService = getHttpProvider().create(PushTokenService::class.java)

    init {
        addCallbackListener(EmptyCallbackListener(this))
    }

    override fun getEmail(): String = email

    override fun doRequest(): Call<JsonObject> =
        if (subscribe) pushTokenService.subscribe(PushTokenData.SubscribeRequest(email, token))
        else pushTokenService.unsubscribe(PushTokenData.UnsubscribeRequest(email, token))

    override fun error(error: Error) {
        super.error(error)
        // Logs only the error's code, under the PUSH tag.
        AppLogger.w("PUSH", "token ${if (subscribe) "subscribe" else "unsubscribe"} failed: ${error.getCode()}")
    }

    override fun success(result: Unit) {}
}
