/*
 * Lets the login page navigate inside the web view. Only loads of the redirect address go to the
 * listener, which decides whether to stop them.
 */
package app.web

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The login page's client: the page's own navigation stays in the web view, a redirect to the
 * app's redirect address goes to the listener, and a finished page ends the loading.
 */
class AuthWebViewClient(private val redirectUrl: String, private val listener: Listener) : WebViewClient() {

    interface Listener {
        fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean

        fun onLoadingDone()
    }

    /**
     * The listener is asked only when the url starts with redirectUrl. A null request or url
     * returns false, so the web view loads it.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        request?.url?.toString()?.startsWith(redirectUrl) == true && listener.shouldOverrideUrlLoading(view, request)

    override fun onPageFinished(view: WebView?, url: String?) {
        listener.onLoadingDone()
    }
}
