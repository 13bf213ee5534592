package app.mail.account

import android.content.Context
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.model.Account
import br.com.obnelia.appmail.model.RemoteAlertData
import com.google.gson.Gson

/**
 * The signed-in accounts and the current one, with what the app keeps per account (display name,
 * internal address, signature, notification flag, premium flag, session token). Kept in shared
 * preferences, so it survives a restart.
 */
object AccountSession {
    private const val EMAILS = "emails"
    private const val CURRENT = "current"

    private val store get() = AppMail.instance.getSharedPreferences("accounts", Context.MODE_PRIVATE)

    private fun key(email: String, field: String) = "${normalizeEmail(email)}.$field"

    fun normalizeEmail(email: String): String = email.trim().lowercase()

    /** The signed-in addresses, in the order they were added. */
    val userEmails: List<String>
        get() = store.getString(EMAILS, "")!!.split(',').filter { it.isNotEmpty() }

    /** The user's login: the current address (a Person's address in the feedback mail). */
    val userName: String
        get() = currentEmail()

    fun hasAccounts(): Boolean = userEmails.isNotEmpty()

    fun accounts(): List<Account> = userEmails.map { Account(it, getDisplayName(it)) }

    /** The current address; the first signed-in one when none was chosen, "" when none is signed in. */
    fun currentEmail(): String =
        store.getString(CURRENT, null)?.takeIf { it in userEmails } ?: userEmails.firstOrNull() ?: ""

    fun currentAccount(): Account = currentEmail().let { Account(it, getDisplayName(it)) }

    fun currentAccountId(): String = currentEmail()

    /** Stores a signed-in account with its session token and makes it the current one. */
    fun addAccount(email: String, displayName: String, token: String) {
        val address = normalizeEmail(email)
        val emails = userEmails.filter { it != address } + address
        store.edit()
            .putString(EMAILS, emails.joinToString(","))
            .putString(key(address, "name"), displayName)
            .putString(key(address, "token"), token)
            .putString(CURRENT, address)
            .apply()
    }

    fun switchAccount(email: String) {
        val address = normalizeEmail(email)
        if (address in userEmails) store.edit().putString(CURRENT, address).apply()
    }

    /** Forgets the account and all that was kept for it; the current account moves to the first left. */
    fun removeAccount(email: String) {
        val address = normalizeEmail(email)
        val editor = store.edit().putString(EMAILS, userEmails.filter { it != address }.joinToString(","))
        store.all.keys.filter { it.startsWith("$address.") }.forEach { editor.remove(it) }
        if (store.getString(CURRENT, null) == address) editor.remove(CURRENT)
        editor.apply()
    }

    fun getDisplayName(email: String): String = store.getString(key(email, "name"), null) ?: ""

    fun setDisplayName(email: String, name: String) {
        store.edit().putString(key(email, "name"), name).apply()
    }

    fun getInternalEmail(email: String): String? = store.getString(key(email, "internal"), null)

    fun saveInternalEmail(email: String, internalEmail: String) {
        store.edit().putString(key(email, "internal"), internalEmail).apply()
    }

    fun getSignature(email: String): String? = store.getString(key(email, "signature"), null)

    fun setSignature(email: String, signature: String) {
        store.edit().putString(key(email, "signature"), signature).apply()
    }

    fun isNotificationEnabled(email: String): Boolean = store.getBoolean(key(email, "notifications"), true)

    fun setNotificationEnabled(email: String, enabled: Boolean) {
        store.edit().putBoolean(key(email, "notifications"), enabled).apply()
    }

    fun isPremium(account: Account): Boolean = store.getBoolean(key(account.email, "premium"), false)

    fun setPremium(email: String, premium: Boolean) {
        store.edit().putBoolean(key(email, "premium"), premium).apply()
    }

    /** The alert the server sent for the account (user info), shown on its inbox and by the helper. */
    fun getRemoteAlert(email: String): RemoteAlertData? =
        store.getString(key(email, "alert"), null)?.let { Gson().fromJson(it, RemoteAlertData::class.java) }

    fun setRemoteAlert(email: String, alert: RemoteAlertData?) {
        store.edit().putString(key(email, "alert"), alert?.let { Gson().toJson(it) }).apply()
    }

    /** Whether the helper screen should show the account's remote alert (not seen yet). */
    fun shouldShowHelper(email: String): Boolean = !store.getBoolean(key(email, "helperShown"), false)

    fun setHelperShown(email: String) {
        store.edit().putBoolean(key(email, "helperShown"), true).apply()
    }

    fun getSessionToken(email: String): String? = store.getString(key(email, "token"), null)

    fun saveSessionToken(email: String, token: String) {
        store.edit().putString(key(email, "token"), token).apply()
    }

    /** Drops the session token of the account, so that its next request asks for a new sign-in. */
    fun clearSession(email: String) {
        store.edit().remove(key(email, "token")).apply()
    }
}
