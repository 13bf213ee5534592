/*
 * Keeps each account's push switch in AccountSession and the device token in a private "push"
 * preferences file. Turning pushes on or off sends a subscribe or unsubscribe request only when a
 * token is known. A new token is stored and then subscribed for every account that has pushes on.
 */
package managers

import android.content.Context
import app.mail.account.AccountSession
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.requests.retrofit.UOPushTokenRequest

/**
 * New-mail pushes per account: the account's switch is kept with the account, and the device's push
 * token is subscribed on the server for the accounts that have it on (unsubscribed when it goes off).
 */
class PushNotificationManager private constructor() {

    /**
     * The preferences are looked up on each access rather than held.
     */
    private val store get() = AppMail.instance.getSharedPreferences("push", Context.MODE_PRIVATE)

    /** The device's push token as the messaging service last handed it over; null before the first. */
    val token: String? get() = store.getString(TOKEN, null)

    fun enable(email: String) {
        AccountSession.setNotificationEnabled(email, true)
        // With no token yet, only the switch is saved, and onNewToken subscribes the account
        // later.
        token?.let { UOPushTokenRequest(email, it, true).enqueue() }
    }

    fun disable(email: String) {
        AccountSession.setNotificationEnabled(email, false)
        token?.let { UOPushTokenRequest(email, it, false).enqueue() }
    }

    /** A new token from the messaging service: kept, and subscribed for every account with pushes on. */
    fun onNewToken(newToken: String) {
        // apply() writes asynchronously, but the in-memory value is visible to the token getter at
        // once.
        store.edit().putString(TOKEN, newToken).apply()
        AccountSession.userEmails.filter { AccountSession.isNotificationEnabled(it) }
            .forEach { UOPushTokenRequest(it, newToken, true).enqueue() }
    }

    companion object {
        private const val TOKEN = "token"
        private val single by lazy { PushNotificationManager() }

        @JvmStatic
        fun getInstance(): PushNotificationManager = single
    }
}
