/*
 * Receives Firebase Cloud Messaging data pushes and turns them into app actions. Token refreshes
 * and mail pushes are rebroadcast as intents through AppMail.broadcasts() for PushReceiver to act
 * on. The "type" field picks one of three handlers. An invalidate_token push is instead handled
 * here directly by clearing the matching account session and refreshing counters. Each message is
 * handled on its own, with no state kept between calls.
 */
package br.com.obnelia.appmail.service

import decoding.MailDecoder

import android.content.Intent
import android.util.Log

import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.model.notification.NewNotificationData
import br.com.obnelia.appmail.model.notification.NewNotificationDataParcelable

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import app.mail.account.AccountSession

import app.logging.AppLogger

import com.google.gson.Gson

class UOFirebaseInstanceService : FirebaseMessagingService() {
    /**
     * The new token is only forwarded, under the "new_push_token" extra. No registration happens
     * in this method.
     */
    override fun onNewToken(token: String) {
        val intent = Intent()
        intent.action = PushReceiver.NEW_PUSH_TOKEN
        intent.putExtra("new_push_token", token)
        AppMail.broadcasts().sendBroadcast(intent)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        AppLogger.i(TAG, "From: " + remoteMessage.from)
        AppLogger.i(TAG, "Message data payload: $data")
        // Pushes with empty data or no "type" key are dropped without a log. Unrecognised types
        // are logged and ignored.
        if (data.isNotEmpty() && data.containsKey("type")) {
            when(data["type"]) {
                "new_mail" -> handleNewMail(data)
                "new_message" -> handleNewMessage(data)
                "invalidate_token" -> handleInvalidateToken(data)
                else -> AppLogger.w(TAG, "Type unknown: ${data["type"]}")
            }
        }
    }

    private fun handleInvalidateToken(data: Map<String, String>) {
        if (data.containsKey("email")) {
            val email = data["email"]
            val emails: List<String> = AccountSession.userEmails
                    .map{ AccountSession.normalizeEmail(it) }
            // Both sides go through normalizeEmail, so the match follows that normalisation, and
            // pushes for accounts not signed in are ignored. clearSession still receives the raw
            // pushed email.
            if (null != email && emails.contains(AccountSession.normalizeEmail(email))) {
                AccountSession.clearSession(email)
                AppMail.resetCounter()
                // The priority falls back to 1 when the application is not AppMail or has no
                // connection info. That means the badge is refreshed in that case too, and only a
                // priority of 0 or less skips it.
                val priority = (application as? AppMail)?.connectionInfo()?.priority() ?: 1
                if (priority > 0) {
                    AppMail.refreshBadge()
                }
            }
        }
        else {
            AppLogger.w("UOFirebaseInstanceService::invalidateToken", "Not found keys")
        }
    }

    private fun handleNewMail(data: Map<String, String>) {
        val newMailData = parseNewMailData(data)

        // If parsing yields null, only a warning is logged and no broadcast is sent.
        newMailData?.also { notificationData ->
            val intent = Intent()
            intent.action = PushReceiver.NEW_MAIL
            intent.putExtra("email", notificationData.user)
            intent.putExtra("folder", notificationData.folder)
            // The data is wrapped in its Parcelable form so it can travel as an Intent extra.
            intent.putExtra("new_notification", NewNotificationDataParcelable(notificationData))
            AppMail.broadcasts().sendBroadcast(intent)
        } ?: run {
            AppLogger.w("newMail", "Mailpreview data not found")
        }
    }

    private fun handleNewMessage(data: Map<String, String>) {
        if (data.containsKey("email") && data.containsKey("folder")) {
            val intent = Intent()
            // This uses the same NEW_MAIL action as handleNewMail but carries no
            // "new_notification" extra, so receivers can tell the two apart by that extra being
            // absent.
            intent.action = PushReceiver.NEW_MAIL
            intent.putExtra("email", data["email"])
            intent.putExtra("folder", data["folder"])
            AppMail.broadcasts().sendBroadcast(intent)
        } else {
            AppLogger.w("UOFirebaseInstanceService::newMessage", "Not found keys")
        }
    }

    private fun parseNewMailData(data: Map<String, String>): NewNotificationData? {
        var newNotificationData: NewNotificationData? = null
        // A non-empty "encoded_mail" takes precedence, and its decoded output is treated as JSON.
        // Otherwise the raw "mail" field is used, and with neither key present the method returns
        // null.
        val encodedField: String? = if (data.containsKey("encoded_mail") && data["encoded_mail"]!!.isNotEmpty()) {
            AppLogger.d("parseNewMailData", "Using encoded notification mail data")
            MailDecoder.decode(data["encoded_mail"]!!)
        }
        else {
            if (!data.containsKey("mail")) return newNotificationData
            data["mail"]
        }

        try {
            // Gson returns null for a null string, and any parse failure is caught below. The
            // method therefore reports bad input as null and never throws.
            newNotificationData = Gson().fromJson(encodedField,
                NewNotificationData::class.java)
        }
        catch (t: Throwable) {
            Log.e("parseNewMailData", "error to parse mail data, error: ${t.message}, data: ${data["mail"]}")
        }

        return newNotificationData
    }

    companion object {
        private const val TAG = "UOFirebaseInstanceService"
    }
}
