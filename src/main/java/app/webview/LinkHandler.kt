/*
 * Decides by url scheme whether a link should leave the web view.
 */
package app.webview

import android.net.Uri

/** Which links of a mail body leave the page: web, mail and phone links. */
class LinkHandler {

    /** The link to open outside the web view, or null to let the web view handle [url]. */
    fun externalUri(url: String): Uri? {
        val uri = Uri.parse(url)
        // The scheme is lowercased, so capitals still match. A url with no scheme gives null and
        // stays inside.
        return if (uri.scheme?.lowercase() in EXTERNAL_SCHEMES) uri else null
    }

    private companion object {
        val EXTERNAL_SCHEMES = setOf("http", "https", "mailto", "tel")
    }
}
