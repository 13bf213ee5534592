/*
 * Builds the header map of an account's requests, always with the user agent, and with the address
 * and session added when they are available.
 */
package br.com.obnelia.appmail.requests.retrofit.helper

import app.mail.account.AccountSession

/** The headers every request of an account sends: the account and, when signed in, its session. */
object UOHeaderHelper {
    const val HEADER_EMAIL = "x-email"
    const val HEADER_SESSION = "x-sess"
    const val HEADER_USER_AGENT = "x-user-agent"
    const val USER_AGENT = "AppMail Android"

    /**
     * For example, a call with withSession true and a signed-in address gives user agent, then
     * x-email, then x-sess.
     */
    @JvmStatic
    fun getHeaders(withSession: Boolean, email: String): Map<String, String> {
        // A linked map keeps the insertion order of the headers.
        val headers = linkedMapOf(HEADER_USER_AGENT to USER_AGENT)
        // An empty address sends no x-email header.
        if (email.isNotEmpty()) headers[HEADER_EMAIL] = email
        // x-sess is added only when asked for and when AccountSession holds a token for the
        // address; otherwise the request goes out without a session.
        if (withSession) AccountSession.getSessionToken(email)?.let { headers[HEADER_SESSION] = it }
        return headers
    }
}
