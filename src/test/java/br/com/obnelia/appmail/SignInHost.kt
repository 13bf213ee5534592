/*
 * Drives the sign-in page's host side by hand: submit sends the form fields straight to the URL
 * the WebView last loaded and returns the redirect target. redirect feeds that target to the
 * page's WebViewClient as a main-frame redirect, so tests call submit first and pass its result to
 * redirect.
 */
package br.com.obnelia.appmail

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The host's part of the sign-in page, which a WebView does not load under Robolectric. */
object SignInHost {
    /** Submits the page's form; the server replacement answers with the redirect that carries the code. */
    fun submit(webView: WebView, email: String, password: String): String {
        val form = "&email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
        val connection = URL(shadowOf(webView).lastLoadedUrl + form).openConnection() as HttpURLConnection
        // Redirects are not followed, so the response's Location header, which holds the code,
        // stays readable.
        connection.instanceFollowRedirects = false
        return connection.getHeaderField("Location").also { connection.disconnect() }
    }

    /** Hands the redirect to the page's WebViewClient, as the WebView does when the page redirects. */
    fun redirect(webView: WebView, url: String): Boolean =
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        })
}
