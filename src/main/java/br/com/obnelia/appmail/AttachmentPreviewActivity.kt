/*
 * Shows one attachment by id, with its name and size and buttons to download and open it. The
 * screen starts from the database record, then follows EventBus download events for the same id,
 * delivered in order on the main thread while registered between onCreate and onDestroy. Download
 * asks AttachmentDownloader to start, and a false return shows the failure at once. Open reads the
 * record again, so it sees a path stored after the screen opened.
 */
package br.com.obnelia.appmail

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.mail.base.BaseMailActivity
import app.mail.support.AttachmentDownloader
import app.util.openFile
import br.com.obnelia.appmail.database.AttachmentDownload
import br.com.obnelia.appmail.model.Attachment
import events.DownloadBeginEvent
import events.DownloadFailEvent
import events.DownloadSuccessEvent
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The preview of an attachment (extras attachment_id, attachment, folder, uid, only_preview): its name and size,
 * its download to Downloads, and once downloaded the file opened in the app that views its type.
 */
class AttachmentPreviewActivity : BaseMailActivity() {

    private val attachmentId: String get() = intent.getStringExtra("attachment_id").orEmpty()
    /**
     * as? gives null when the extra is missing or of another type. A null attachment hides the
     * download button and leaves the size blank.
     */
    private val attachment: Attachment? get() = intent.getSerializableExtra("attachment") as? Attachment

    private lateinit var status: TextView
    private lateinit var downloadButton: Button
    private lateinit var openButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attachment_preview)
        status = findViewById(R.id.attachment_status)
        downloadButton = findViewById(R.id.attachment_download)
        openButton = findViewById(R.id.attachment_open)
        val download = AppMail.database.attachmentDownloadDao()[attachmentId]
        findViewById<TextView>(R.id.attachment_name).text = attachment?.filename ?: download?.filename
        findViewById<TextView>(R.id.attachment_size).text = attachment?.let { getString(R.string.attachment_size, it.size) }
        downloadButton.setOnClickListener { download() }
        openButton.setOnClickListener { open() }
        // In the outbox (only_preview) or from the notification, the file is the device's own: nothing to download.
        downloadButton.visibility = if (attachment == null || intent.getBooleanExtra("only_preview", false)) View.GONE else View.VISIBLE
        // Starts from what the database knows: downloaded only if a record exists and its exists()
        // is true. The screen never starts in the downloading state.
        showState(download?.exists() == true, false)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun download() {
        val attachment = attachment ?: return
        val folder = intent.getStringExtra("folder").orEmpty()
        // uid defaults to 0 when absent. On a false return the failure text is set here.
        if (!AttachmentDownloader(this).download(attachmentId, attachment, folder, intent.getIntExtra("uid", 0))) {
            status.setText(R.string.download_failed)
        }
    }

    private fun open() {
        val download: AttachmentDownload = AppMail.database.attachmentDownloadDao()[attachmentId] ?: return
        openFile(File(download.path), download.mediaType ?: attachment?.mediaType ?: "*/*")
    }

    private fun showState(downloaded: Boolean, downloading: Boolean) {
        status.setText(
            when {
                downloading -> R.string.download_running
                downloaded -> R.string.download_done
                else -> R.string.download_none
            }
        )
        // Disabled only while a download is running, so the button can be pressed again after a
        // success or a failure.
        downloadButton.isEnabled = !downloading
        openButton.visibility = if (downloaded) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: DownloadBeginEvent) {
        // Events for other attachment ids are ignored, so each open preview reacts only to its own
        // download.
        if (event.attachmentId == attachmentId) showState(false, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: DownloadSuccessEvent) {
        if (event.attachmentId == attachmentId) showState(true, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: DownloadFailEvent) {
        if (event.attachmentId == attachmentId) {
            showState(false, false)
            // Set after showState, which writes download_none; this failure text replaces it.
            status.setText(R.string.download_failed)
        }
    }
}
