/*
 * Creates system typefaces from a family name and style, and caches one per FontStyle so views
 * that ask again reuse it.
 */
package br.com.obnelia.appmail.custom.fonts

import android.content.Context
import android.graphics.Typeface

/** The app's typefaces, one per style, made once and shared by every view that asks. */
object FontLoader {

    /**
     * LIGHT uses its own family, while BOLD is the regular family with the bold style.
     */
    enum class FontStyle(val family: String, val style: Int) {
        REGULAR("sans-serif", Typeface.NORMAL),
        LIGHT("sans-serif-light", Typeface.NORMAL),
        BOLD("sans-serif", Typeface.BOLD)
    }

    private val cache = HashMap<FontStyle, Typeface>()

    @JvmStatic
    fun loadTypeface(context: Context, style: FontStyle): Typeface =
        cache.getOrPut(style) { Typeface.create(style.family, style.style) }
}
