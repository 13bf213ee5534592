/*
 * Sends the links that LinkHandler marks as external to the listener and reports when the page
 * finishes. The listener is held only through a weak reference.
 */
package app.webview

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.lang.ref.WeakReference

/** The web view client of a mail body: tells when the body is shown, and sends its links out through [linkHandler]. */
class MailWebViewClient(listener: Listener, private val linkHandler: LinkHandler?) : WebViewClient() {

    interface Listener {
        fun onOpenUri(uri: Uri)

        fun onContentLoaded()
    }

    private val listenerRef = WeakReference(listener)

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // With no linkHandler, or a link that is not external, false lets the web view load it.
        // Otherwise true is returned even when the listener is gone.
        val uri = linkHandler?.externalUri(request.url.toString()) ?: return false
        listenerRef.get()?.onOpenUri(uri)
        return true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        listenerRef.get()?.onContentLoaded()
    }
}
