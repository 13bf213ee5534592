/*
 * Parses a colour string and turns a parse failure into null instead of an exception.
 */
package app.util

import android.graphics.Color

object ColorUtils {
    /** The colour of a "#RRGGBB" (or colour name) string, or null when it is none. */
    fun parseColor(value: String): Int? = try {
        Color.parseColor(value)
    } catch (e: IllegalArgumentException) {
        null
    }
}
