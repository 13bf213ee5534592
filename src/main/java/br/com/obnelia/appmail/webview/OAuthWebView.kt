/*
 * Turns on JavaScript and DOM storage for the sign-in page's WebView.
 */
package br.com.obnelia.appmail.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The web view that shows the sign-in page; the page needs JavaScript and DOM storage. */
class OAuthWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : WebView(context, attrs) {

    /**
     * This runs during construction, so every page the view loads already has both settings.
     */
    init {
        @SuppressLint("SetJavaScriptEnabled")
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
