/*
 * Builds the parts of the web sign-in: the login address from the auth service's URL plus the
 * fixed redirect, an AuthAdapter bound to the caller's callback, and a dialog that adds one more
 * account through the given fragment manager.
 */
package app.oauth

import android.net.Uri
import androidx.fragment.app.FragmentManager
import app.auth.AuthAdapter
import app.auth.AuthCallback
import app.mail.account.LoginFlow
import app.mail.base.BaseMailActivity
import app.mail.ui.OAuthDialog
import br.com.obnelia.appmail.requests.retrofit.helper.UOEnvironmentHelper

/**
 * The web sign-in: the login page of the sign-in service (`[auth]`, which the server replacement
 * serves), the redirect address that brings the one-time code back to the app, the adapter that
 * exchanges it, and the dialog that signs in one more account.
 */
class OAuthManager {

    fun redirectUrl(): String = REDIRECT_URL

    fun loginUrl(): String = UOEnvironmentHelper.getServiceUrl("auth") + "?redirect_uri=" + Uri.encode(redirectUrl())

    fun createAdapter(callback: AuthCallback): AuthAdapter = AuthAdapter(callback)

    /** Opens the sign-in of an additional account; the listener hears when it is stored. */
    fun login(activity: BaseMailActivity, listener: LoginFlow.Listener?, fragmentManager: FragmentManager) {
        // The dialog's class name is its fragment tag in the given manager.
        OAuthDialog(activity, listener).show(fragmentManager, OAuthDialog::class.java.simpleName)
    }

    companion object {
        const val REDIRECT_URL = "appmail://oauth"
    }
}
