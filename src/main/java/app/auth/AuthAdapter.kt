package app.auth

import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.mail.account.AccountSession
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.UOOAuthRequest
import br.com.obnelia.appmail.requests.retrofit.data.UserData

/**
 * Takes the login page's redirect: its one-time code is exchanged through `[auth]` for the
 * account's session, which is stored (and becomes the current account) before the callback hears
 * of the success. A redirect without a code failed; a refused code is an auth error.
 */
class AuthAdapter(private val callback: AuthCallback) : UOOAuthRequest.Listener {

    fun handleRequest(view: WebView?, request: WebResourceRequest?) {
        val code = request?.url?.getQueryParameter("code")
        if (code.isNullOrEmpty()) {
            callback.onAuthFailed()
            return
        }
        UOOAuthRequest(code, this).enqueue()
    }

    override fun onOAuthSuccess(login: UserData.LoginResponse) {
        AccountSession.addAccount(login.email, login.name, login.token)
        callback.onLoginSuccess()
    }

    override fun onOAuthError(error: Error) = callback.onAuthError(error)
}
