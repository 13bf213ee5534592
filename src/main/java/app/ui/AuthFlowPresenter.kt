/*
 * Drives a WebView login screen. bindViews finds the views, builds an adapter from the injected
 * OAuthManager and installs an AuthWebViewClient that reports back here, then clears cookies and
 * loads the login URL. Intercepted navigations go to the adapter, whose outcome comes back through
 * the AuthCallback methods. On success a user-info request is queued and its result is forwarded
 * to the AuthView. Authorization errors and the generic error dialog restart the login by clearing
 * cookies, while a user-info failure offers to retry the request.
 */
package app.ui

import app.web.AuthWebViewClient
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.core.net.toUri
import androidx.core.view.isVisible
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.RemoteAlertData
import br.com.obnelia.appmail.model.UserInfo
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.recyclerview.SheetItem
import br.com.obnelia.appmail.requests.retrofit.UOUserInfoRequest
import app.mail.support.ComposeShortcutManager
import app.mail.ui.StoryListSheet
import java.lang.ref.WeakReference
import app.mail.account.AccountSession
import app.auth.AuthAdapter
import app.auth.AuthCallback
import app.logging.AppLogger
import app.oauth.OAuthManager
import app.analytics.AnalyticsLabels
import app.analytics.AnalyticsScreen
import app.base.BaseActivity
import app.util.openUri
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AuthFlowPresenter(
    activity: BaseActivity?,
    authView: AuthView?,
    private val view: View?,
    private val closeVisible: Boolean = false,
    private val authType: AuthType
) : AuthWebViewClient.Listener,
    UOUserInfoRequest.Listener, KoinComponent, AuthCallback {


    /**
     * Receives the flow's results; onCloseRequested defaults to a no-op, so a view needs to
     * override it only when it shows a close button.
     */
    interface AuthView {
        fun onCloseRequested() = Unit
        fun onUserInfoReady(userInfo: UserInfo)
    }

    /**
     * Each login kind carries the analytics screen and label tracked in bindViews; the same screen
     * is also used for the events of not-authorized actions.
     */
    enum class AuthType(val analyticsScreen: AnalyticsScreen, val label: String) {
        FIRST_LOGIN(AnalyticsScreen.AUTENTICACAO, "autenticação"),
        ADDITIONAL_LOGIN(AnalyticsScreen.AUTENTICACAO_ADICIONAL, "autenticação conta adicional")
    }

    /**
     * Weak references keep the presenter from holding a finished activity or view alive; once they
     * are cleared, runOnActivity and viewRef.get() silently drop the calls.
     */
    private val activityRef = WeakReference(activity)
    private val viewRef = WeakReference(authView)

    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var closeButton: ImageButton? = null
    /**
     * Assigned in bindViews, so bindViews must run before any navigation reaches
     * shouldOverrideUrlLoading, or reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var authAdapter: AuthAdapter

    private val service: OAuthManager
            by inject()

    /**
     * Expects the layout in view to be inflated; any view that is not found stays null, and the
     * steps that use it are skipped through safe calls.
     */
    fun bindViews() {
        AppMail.analytics.trackScreen(authType.analyticsScreen, AnalyticsLabels.of(authType.label))
        webView = view?.findViewById(R.id.webview)
        progressBar = view?.findViewById(R.id.f_progress)
        closeButton = view?.findViewById(R.id.b_close)
        authAdapter = service.createAdapter(this)

        // Unless closeVisible is true, the button is hidden and gets no click listener.
        closeButton?.apply {
            if (closeVisible) {
                setOnClickListener(::onCloseClicked)
            }
            isVisible = closeVisible
        }

        webView?.apply {
            webViewClient = AuthWebViewClient(service.redirectUrl(), this@AuthFlowPresenter)
            // Remote WebView debugging is enabled only when the app is built as debuggable.
            val debug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            if (debug) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }

        // Starts the first page load with cookies removed, so no earlier session's cookies are
        // sent.
        clearCookiesAsync()
    }

    /**
     * Shows the spinner and posts to the main looper. The login URL is loaded only inside the
     * removeAllCookies callback, so loading waits until removal finishes. Nothing happens if the
     * activity reference is already cleared.
     */
    private fun clearCookiesAsync() {
        showProgress()
        activityRef.get()?.let {
            Handler(Looper.getMainLooper()).post {
                CookieManager.getInstance().removeAllCookies {
                    webView?.loadUrl(service.loginUrl())
                    webView?.isVisible = true
                }
            }
        }
    }

    /**
     * Each intercepted navigation hides the WebView behind the spinner and a login dialog, then
     * hands the request to the adapter; returning false lets the WebView continue loading the URL
     * itself.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        showProgress()
        webView?.isVisible = false

        runOnActivity {
            it.showLoading(it.getString(R.string.dialog_login))
            authAdapter.handleRequest(view, request)
        }

        return false
    }

    /**
     * The compose shortcut is published only on API 26 (O) and above; user info is requested on
     * every version.
     */
    override fun onLoginSuccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            runOnActivity {
                ComposeShortcutManager(
                    it
                ).publish()
            }
        }
        requestUserInfo()
    }

    /**
     * Resets the login page; a non-empty uri is also opened through openUri, and an empty one is
     * ignored.
     */
    override fun onOpenUrl(uri: String) {
        clearCookiesAsync()
        runOnActivity { activity ->
            if (uri.isNotEmpty()) {
                openUri(activity, uri.toUri())
            }
        }
    }

    override fun onAuthFailed() = runOnActivity { it.hideLoading(); showGenericErrorDialog() }

    override fun onLoadingDone() = hideProgress()

    /**
     * The "NOT_AUTHORIZED" code shows server-supplied alert content; any other code is logged and
     * falls back to the generic dialog.
     */
    override fun onAuthError(error: Error) {

        runOnActivity { activity ->
            activity.hideLoading()
            if (error.code == "NOT_AUTHORIZED") {
                showRemoteAlert(error.alertData)
            } else {
                AppLogger.e("onAuthError", error.message, Throwable(error.message))
                showGenericErrorDialog()
            }
        }
    }

    /**
     * Null data falls back to the generic dialog. Otherwise the login is reset and a sheet is
     * built with a title, a message and one button per action, primary when the action is
     * highlighted.
     */
    private fun showRemoteAlert(data: RemoteAlertData?) {
        if (data == null) {
            runOnActivity { showGenericErrorDialog() }
            return
        }

        runOnActivity { activity ->
            clearCookiesAsync()

            val items = mutableListOf<SheetItem>(
                SheetItem.Title(data.title),
                SheetItem.Message(data.message)
            )

            data.actions.forEach { action ->
                items.add(
                    if (action.highlight) {
                        SheetItem.PrimaryButton(action.title) {
                            action.url?.let { url -> openUri(activity, url.toUri()) }
                            // The event name is built from the action title, for example "Open
                            // Help" becomes "not_authorized_open_help".
                            AppMail.analytics.trackEvent(authType.analyticsScreen,
                                "not_authorized_${action.title.lowercase().replace(" ", "_")}")
                        }
                    } else {
                        SheetItem.SecondaryButton(action.title) {
                            action.url?.let { url -> openUri(activity, url.toUri()) }
                            AppMail.analytics.trackEvent(authType.analyticsScreen,
                                "not_authorized_${action.title.lowercase().replace(" ", "_")}")
                        }
                    }
                )
            }

            val sheet = StoryListSheet(items)
            sheet.show(activity.supportFragmentManager, "AuthErrorSheet")
        }
    }

    /**
     * Shared guard: block runs only while the activity is still referenced.
     */
    private fun runOnActivity(block: (BaseActivity) -> Unit) {
        activityRef.get()?.let(block)
    }

    /**
     * Confirming restarts the whole login through clearCookiesAsync.
     */
    private fun showGenericErrorDialog() {
        runOnActivity { activity ->
            activity.showAlert(
                activity.getString(R.string.activation_title_error),
                activity.getString(R.string.update_message_error),
                positiveText = activity.getString(R.string.activation_button_confirm),
                positiveAction = ::clearCookiesAsync
            )
        }
    }

    private fun showProgress() {
        progressBar?.isVisible = true
    }

    private fun hideProgress() {
        progressBar?.isVisible = false
    }

    /**
     * Confirming here retries requestUserInfo instead of restarting the login.
     */
    override fun onUserInfoError(error: Error) {
        runOnActivity { activity ->
            activity.hideLoading()
            activity.showAlert(
                activity.getString(R.string.activation_title_error),
                activity.getString(R.string.update_message_error),
                positiveText = activity.getString(R.string.activation_button_confirm),
                positiveAction = ::requestUserInfo
            )
        }
    }

    /**
     * Shows a loading dialog and queues the request with this presenter as its listener; both
     * listener methods below hide that dialog.
     */
    private fun requestUserInfo() {
        runOnActivity { activity ->
            activity.apply {
                showLoading(getString(R.string.dialog_user_info_loading))
                // Uses the current account, which the adapter stored before onLoginSuccess.
                UOUserInfoRequest(AccountSession.currentEmail(), this@AuthFlowPresenter).enqueue()
            }
        }
    }

    /**
     * Passes the user info on only if the AuthView still exists.
     */
    override fun onUserInfoSuccess(userInfo: UserInfo) {
        runOnActivity { activity ->
            activity.hideLoading()
            viewRef.get()?.onUserInfoReady(userInfo)
        }
    }

    /**
     * Reachable only when closeVisible was true in bindViews.
     */
    private fun onCloseClicked(view: View) {
        viewRef.get()?.onCloseRequested()
    }
}
