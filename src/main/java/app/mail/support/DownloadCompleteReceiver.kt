/*
 * Receives DownloadManager's completion broadcasts and passes the download id and manager to
 * AttachmentDownloader.
 */
package app.mail.support

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** DownloadManager's completion broadcast, handed to AttachmentDownloader (which ignores other apps' downloads). */
class DownloadCompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Other actions delivered to this receiver are ignored.
        if (intent.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE) return
        // -1 when the broadcast carries no download id.
        val requestId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        // null when the service is not a DownloadManager. It is passed on as null and not checked
        // here.
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        AttachmentDownloader.onDownloadComplete(manager, requestId, context)
    }
}
