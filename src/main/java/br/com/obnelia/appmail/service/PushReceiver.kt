/*
 * Handles the two app broadcasts. A new push token is handed to PushNotificationManager. A
 * new-mail broadcast shows a notification, but only for a signed-in account whose notifications
 * are on. The intent's folder name decides whether the mail is filed under the inbox or under a
 * user folder.
 */
package br.com.obnelia.appmail.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.mail.account.AccountSession
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.notification.NewNotificationDataParcelable
import managers.PushNotificationManager
import notifications.MailNotifications

/**
 * Receives what UOFirebaseInstanceService broadcasts: a new push token is subscribed for the
 * accounts with notifications on; a new mail of a signed-in account with notifications on is shown.
 */
class PushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            // A token broadcast without the "new_push_token" extra is ignored.
            NEW_PUSH_TOKEN -> intent.getStringExtra("new_push_token")?.let { PushNotificationManager.getInstance().onNewToken(it) }
            NEW_MAIL -> {
                // A missing address becomes an empty string, and the address is normalized by
                // AccountSession before it is compared with the signed-in list.
                val email = AccountSession.normalizeEmail(intent.getStringExtra("email").orEmpty())
                // The broadcast is dropped for an account that is not signed in or has
                // notifications off.
                if (email !in AccountSession.userEmails || !AccountSession.isNotificationEnabled(email)) return
                // Without the parcel there is nothing to show, so the broadcast is dropped.
                val data = intent.getParcelableExtra<NewNotificationDataParcelable>("new_notification")?.newNotificationData ?: return
                // The intent's "folder" extra wins over the folder stored in the notification
                // data.
                MailNotifications.show(context, folderOf(intent.getStringExtra("folder") ?: data.folder), email, data)
            }
        }
    }

    /**
     * A null or empty name, or the inbox's own name, gives the inbox folder; any other name is
     * treated as a user folder.
     */
    private fun folderOf(name: String?): Folder =
        if (name.isNullOrEmpty() || name == Folder.folderInbox().folderName) Folder.folderInbox()
        else Folder(name, Folder.FolderType.USER.value, false, 0)

    companion object {
        // The action strings must match the ones the broadcaster sends, or onReceive never sees
        // them.
        const val NEW_PUSH_TOKEN = "br.com.obnelia.mail.bol.NEW_PUSH_TOKEN"
        const val NEW_MAIL = "br.com.obnelia.mail.bol.NEW_MAIL"

        /** Listens to the app's broadcasts for as long as the app runs. */
        @JvmStatic
        fun register() {
            // One receiver with one filter takes both actions, and nothing in this code
            // unregisters it.
            AppMail.broadcasts().registerReceiver(PushReceiver(), IntentFilter(NEW_PUSH_TOKEN).apply { addAction(NEW_MAIL) })
        }
    }
}
