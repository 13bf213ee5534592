/*
 * A lazily created singleton that renders HTML to plain text and collapses every run of
 * whitespace, line breaks included, into one space.
 */
package br.com.obnelia.appmail.manager.html

import androidx.core.text.HtmlCompat

/** Turns mail HTML (a signature, a body) into the plain text a summary row shows. */
class HtmlManager private constructor() {

    /** The text of [html] on one line, or [fallback] when it has none. */
    fun resumeHtml(html: String?, fallback: String): String {
        if (html.isNullOrBlank()) return fallback
        val text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
            .replace(Regex("\\s+"), " ").trim()
        // Markup with no visible text, such as tags alone, also gives the fallback.
        return text.ifEmpty { fallback }
    }

    companion object {
        private val single by lazy { HtmlManager() }

        @JvmStatic
        fun getInstance(): HtmlManager = single
    }
}
