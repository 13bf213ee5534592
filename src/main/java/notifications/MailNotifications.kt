/*
 * Posts and removes new-mail notifications. Each one is keyed by the pair of a tag built from
 * account and folder plus the mail's uid, so cancel must be given the same folder, e-mail and mail
 * as show. Opening a notification starts BoxActivity with the account, folder and a minimal mail
 * preview. Each notification shown also raises the stored new-mail counter.
 */
package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.BoxActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.Person
import br.com.obnelia.appmail.model.notification.NewNotificationData
import br.com.obnelia.appmail.model.parcelable.FolderParcelable
import br.com.obnelia.appmail.model.parcelable.MailPreviewParcelable
import settings.PreferenceKey

/** The new-mail notifications: one per mail, tagged with its account and folder, numbered by its uid. */
object MailNotifications {

    private const val CHANNEL = "new_mail"

    @JvmStatic
    fun tag(folder: Folder, email: String): String = "${email.trim().lowercase()}/${folder.folderName}"

    /**
     * Shows the new mail of a push; opening it opens the mailbox of [email] on [folder], which then
     * opens the mail in the reader (BoxActivity's notification extras). Counts it for the badge.
     */
    @JvmStatic
    fun show(context: Context, folder: Folder, email: String, data: NewNotificationData) {
        // The push carries only the uid, sender and subject; a missing sender or subject becomes
        // empty, and the other fields are fixed values.
        val mail = MailPreview(data.uid, Person(data.from.orEmpty()), emptyList(), data.subject.orEmpty(),
            false, false, false, false, false, null, false, false)
        val intent = Intent(context, BoxActivity::class.java)
            .putExtra("EMAIL", email)
            .putExtra("IS_NOTIFICATION", true)
            .putExtra("FOLDER", FolderParcelable(folder))
            .putExtra("MAIL_PREVIEW", MailPreviewParcelable(mail))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The uid as request code keeps each mail's intent separate, and UPDATE_CURRENT refreshes
        // the extras when the same uid comes again.
        val pending = PendingIntent.getActivity(context, data.uid, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.notification_channel_mail), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_nao_lidos_24px)
            .setContentTitle(mail.sender.displayName)
            .setContentText(mail.subject)
            .setSubText(email)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        val preferences = AppMail.preferences()
        // The counter goes up on every show, including a repeat for the same uid.
        preferences.put(PreferenceKey.NEW_MAIL_COUNTER, preferences.getInt(PreferenceKey.NEW_MAIL_COUNTER) + 1)
        // Posting again with the same tag and uid replaces the earlier notification.
        NotificationManagerCompat.from(context).notify(tag(folder, email), mail.uid, notification)
    }

    /** Removes the notification of [mail] once it was read. */
    @JvmStatic
    fun cancel(context: Context, folder: Folder, email: String, mail: MailPreview) {
        // This removes the notification only when tag and uid match those used in show.
        NotificationManagerCompat.from(context).cancel(tag(folder, email), mail.uid)
    }
}
