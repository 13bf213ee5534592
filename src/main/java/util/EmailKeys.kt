/*
 * Keys are the session's normalised address, so equal addresses share one file.
 */
package util

import app.mail.account.AccountSession

/** The key under which a file kept for an account (its profile photo) is named. */
object EmailKeys {
    @JvmStatic
    fun toKey(email: String): String = AccountSession.normalizeEmail(email)
}
