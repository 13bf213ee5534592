/*
 * Signs in with the code from the login page: userService.oauth sends it,
 * SimpleJsonCallbackListener checks the answer and maps its result part onto LoginResponse with
 * Gson, and the outcome is posted to the main thread. The listener is held strongly, unlike the
 * weakly held listeners of the other requests, so it stays reachable for as long as this request
 * is and is called even if nothing else keeps it.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.callback.SimpleJsonCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.UserData
import br.com.obnelia.appmail.requests.retrofit.service.UserService
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Call

/** Exchanges the login page's one-time code for the account's address, name and session token. */
class UOOAuthRequest(
    private val code: String,
    private val viewListener: Listener
) : UORetrofitBaseRequest<JsonObject, UserData.LoginResponse>(viewListener) {

    interface Listener {
        fun onOAuthSuccess(login: UserData.LoginResponse)

        fun onOAuthError(error: Error)
    }

    private val userService = getHttpProvider().create(UserService::class.java)

    init {
        // A new Gson per answer; a result that fails to parse becomes an unknown error.
        addCallbackListener(SimpleJsonCallbackListener(this) { Gson().fromJson(it, UserData.LoginResponse::class.java) })
    }

    /** No account is signed in yet: the call carries no session. */
    override fun getEmail(): String = ""

    override fun doRequest(): Call<JsonObject> = userService.oauth(UserData.OAuthRequest(code))

    override fun error(error: Error) {
        super.error(error)
        // super.error logs before the screen is told.
        executeOnMainThread { viewListener.onOAuthError(error) }
    }

    override fun success(result: UserData.LoginResponse) {
        executeOnMainThread { viewListener.onOAuthSuccess(result) }
    }
}
