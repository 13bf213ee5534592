/*
 * Posts one low-importance notification when an attachment download ends. It shows the file name
 * and whether the download finished or failed. A finished download opens AttachmentPreviewActivity
 * in preview-only mode.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import br.com.obnelia.appmail.AttachmentPreviewActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.database.AttachmentDownload

/** Tells that an attachment's download ended: a tap on a finished one opens its preview. */
class AttachmentDownloadNotification(context: Context, download: AttachmentDownload, success: Boolean) {
    init {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O, and the channel is created again on each
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val builder = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_folder)
            .setContentTitle(download.filename)
            .setContentText(context.getString(if (success) R.string.download_done else R.string.download_failed))
            .setAutoCancel(true)
        // A failed download gets no tap action, so tapping only dismisses it.
        if (success) {
            val intent = Intent(context, AttachmentPreviewActivity::class.java)
                .putExtra("attachment_id", download.attachmentId)
                .putExtra("only_preview", true)
            // Using the attachment id's hash as the request code keeps the pending intents of
            // different attachments apart.
            builder.setContentIntent(
                PendingIntent.getActivity(context, download.attachmentId.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE)
            )
        }
        // The same hash as the id means a later notification for the same attachment replaces this
        // one.
        manager.notify(download.attachmentId.hashCode(), builder.build())
    }

    private companion object {
        const val CHANNEL = "attachment_download"
    }
}
