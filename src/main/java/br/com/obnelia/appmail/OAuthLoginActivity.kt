/*
 * Hosts the first-login sign-in screen. onCreate inflates the layout, then creates and binds an
 * AuthFlowPresenter with this activity as its AuthView. User-info success and error callbacks are
 * forwarded to that presenter. When the presenter reports the user info as ready, it goes to the
 * inherited handleUserInfo.
 */
package br.com.obnelia.appmail

import android.os.Bundle
import br.com.obnelia.appmail.model.UserInfo
import br.com.obnelia.appmail.model.error.Error
import common.SignInActivity
import app.ui.binding.ListHeaderBinding
import app.ui.AuthFlowPresenter

class OAuthLoginActivity : SignInActivity(), AuthFlowPresenter.AuthView {

    /**
     * Lazy because createPresenter reads binding.root, so the presenter must not
     * be touched before binding is assigned in onCreate.
     */
    private val presenter by lazy { createPresenter(this) }
    private lateinit var binding: ListHeaderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ListHeaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Touching the presenter here also creates it for the first time.
        presenter.bindViews()
    }

    private fun createPresenter(view: AuthFlowPresenter.AuthView) =
        AuthFlowPresenter(this, view, binding.root, false, AuthFlowPresenter.AuthType.FIRST_LOGIN)

    override fun onUserInfoError(error: Error) = presenter.onUserInfoError(error)

    override fun onUserInfoSuccess(userInfo: UserInfo) = presenter.onUserInfoSuccess(userInfo)

    /**
     * Called back by the presenter after it has processed a successful user-info result.
     */
    override fun onUserInfoReady(userInfo: UserInfo) {
        handleUserInfo(userInfo)
    }
}
