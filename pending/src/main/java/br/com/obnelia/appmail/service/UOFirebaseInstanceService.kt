package br.com.obnelia.appmail.service

import decoding.MailDecoder

import android.content.Intent
import android.util.Log

import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.model.notification.NewNotificationData
import br.com.obnelia.appmail.model.notification.NewNotificationDataParcelable

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import session.AccountHolder

import logging.AppLogger

import n7.d_2

import accounts.AccountType
import accounts.queryAccounts

class UOFirebaseInstanceService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        val intent = Intent()
        intent.action = "br.com.obnelia.mail.bol.NEW_PUSH_TOKEN"
        intent.putExtra("new_push_token", token)
        AppMail.broadcasts().send(intent)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        AppLogger.info(TAG, "From: " + remoteMessage.from)
        AppLogger.info(TAG, "Message data payload: $data")
        if (data.isNotEmpty() && data.containsKey("type")) {
            when(data["type"]) {
                "new_mail" -> handleNewMail(data)
                "new_message" -> handleNewMessage(data)
                "invalidate_token" -> handleInvalidateToken(data)
                else -> AppLogger.warn(TAG, "Type unknown: ${data["type"]}")
            }
        }
    }

    private fun handleInvalidateToken(data: Map<String, String>) {
        if (data.containsKey("email")) {
            val email = data["email"]
            val emails: List<String> = AppMail.accountRepository()
                    .queryAccounts(AccountType.EMAILS)
                    .map{ AccountHolder.normalizeEmail(it) }
            if (null != email && emails.contains(email)) {
                AccountHolder.clearSession()
                AppMail.resetCounter()
                val priority = (application as? AppMail)?.connectionInfo()?.priority() ?: 1
                if (priority > 0) {
                    AppMail.refreshBadge()
                }
            }
        }
        else {
            AppLogger.warn("UOFirebaseInstanceService::invalidateToken", "Not found keys")
        }
    }

    private fun handleNewMail(data: Map<String, String>) {
        val newMailData = parseNewMailData(data)

        newMailData?.also { notificationData ->
            val intent = Intent()
            intent.action = "br.com.obnelia.mail.bol.NEW_MAIL"
            intent.putExtra("email", notificationData.user)
            intent.putExtra("folder", notificationData.folder)
            intent.putExtra("new_notification", NewNotificationDataParcelable(notificationData))
            AppMail.broadcasts().send(intent)
        } ?: run {
            AppLogger.warn("newMail", "Mailpreview data not found")
        }
    }

    private fun handleNewMessage(data: Map<String, String>) {
        if (data.containsKey("email") && data.containsKey("folder")) {
            val intent = Intent()
            intent.action = "br.com.obnelia.mail.bol.NEW_MAIL"
            intent.putExtra("email", data["email"])
            intent.putExtra("folder", data["folder"])
            AppMail.broadcasts().send(intent)
        } else {
            AppLogger.warn("UOFirebaseInstanceService::newMessage", "Not found keys")
        }
    }

    private fun parseNewMailData(data: Map<String, String>): NewNotificationData? {
        var newNotificationData: NewNotificationData? = null
        val encodedField: String? = if (data.containsKey("encoded_mail") && data["encoded_mail"]!!.isNotEmpty()) {
            AppLogger.debug("parseNewMailData", "Using encoded notification mail data")
            MailDecoder.decode(data["encoded_mail"]!!)
        }
        else {
            if (!data.containsKey("mail")) return newNotificationData
            data["mail"]
        }

        try {
            newNotificationData = d_2().i(encodedField,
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
