/*
 * Turns the Base64 mail field of a push payload into its UTF-8 JSON text.
 */
package decoding

import android.util.Base64

/** The push payload's encoded_mail field: the mail's JSON in Base64. */
object MailDecoder {

    /** The mail's JSON, or null when the field is no Base64. */
    @JvmStatic
    fun decode(encoded: String): String? = try {
        String(Base64.decode(encoded, Base64.DEFAULT), Charsets.UTF_8)
    } catch (e: IllegalArgumentException) {
        // Invalid Base64 throws IllegalArgumentException, which is returned as null.
        null
    }
}
