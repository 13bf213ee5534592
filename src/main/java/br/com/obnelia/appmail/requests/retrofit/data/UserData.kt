/*
 * Holds the sign-in bodies: a redirect code exchanged for a session, a password login, and the
 * account that either of them returns.
 */
package br.com.obnelia.appmail.requests.retrofit.data

/** The bodies of the sign-in calls (UserService). */
class UserData {
    /** The code of the login page's redirect, exchanged for the account's session. */
    data class OAuthRequest(val code: String)

    /**
     * The password sign-in body: the account's address and its password.
     */
    data class LoginRequest(val email: String, val password: String)

    /** A signed-in account: its address, name and session token. */
    data class LoginResponse(val email: String, val name: String, val token: String)
}
