/*
 * Fetches the account's data for the given address, which also picks the session through
 * getEmail(); SimpleJsonCallbackListener maps the result part onto UserInfo with Gson. On success
 * the value is cached under the account's USER_INFO key and then posted to the weakly held
 * listener on the main thread; errors are logged and posted the same way.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.model.UserInfo
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.callback.SimpleJsonCallbackListener
import br.com.obnelia.appmail.requests.retrofit.service.UserService
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import cache.CacheKey
import retrofit2.Call

/** Loads the account's data: main address, names and quota. */
class UOUserInfoRequest(
    private val email: String,
    viewListener: Listener
) : UORetrofitBaseRequest<JsonObject, UserInfo>(viewListener) {

    companion object {
        const val SERVICE_NAME = "user_info"
        /**
         * Reads "[user_info]".
         */
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"
    }

    interface Listener {
        fun onUserInfoSuccess(userInfo: UserInfo)

        fun onUserInfoError(error: Error)
    }

    private val weakViewListener = WeakReference(viewListener)

    private val userService = getHttpProvider().create(UserService::class.java)

    init {
        addCallbackListener(SimpleJsonCallbackListener(this) { Gson().fromJson(it, UserInfo::class.java) })
    }

    override fun getEmail(): String = email

    override fun doRequest(): Call<JsonObject> = userService.userInfo(email)

    override fun error(error: Error) {
        super.error(error)
        executeOnMainThread { weakViewListener.get()?.onUserInfoError(error) }
    }

    override fun success(result: UserInfo) {
        // Kept for the screens that show it later (the account's quota in its settings).
        AppMail.cache.put(CacheKey.USER_INFO.forAccount(email), result)
        // Posted after the cache write, so the screen's callback already finds the new value in
        // the cache.
        executeOnMainThread { weakViewListener.get()?.onUserInfoSuccess(result) }
    }
}
