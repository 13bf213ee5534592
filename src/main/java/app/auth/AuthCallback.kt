package app.auth

import br.com.obnelia.appmail.model.error.Error

/** What the sign-in's redirect comes to: signed in, an address to open, refused, or failed. */
interface AuthCallback {
    fun onLoginSuccess()

    fun onOpenUrl(uri: String)

    fun onAuthFailed()

    fun onAuthError(error: Error)
}
