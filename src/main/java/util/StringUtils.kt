/*
 * Gives Java callers a null-safe string helper.
 */
package util

object StringUtils {
    /** The text, or "" for null. */
    @JvmStatic
    fun nullToEmpty(text: String?): String = text ?: ""
}
