/*
 * Lists the downloads recorded in the database as two-line rows. The title is the stored filename,
 * or the file's name on disk when there is none, and the subtitle is the file's current size. The
 * rows are read again in every onResume. Tapping one opens AttachmentPreviewActivity in
 * preview-only mode with that attachment's id.
 */
package br.com.obnelia.appmail

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import app.mail.base.BaseMailActivity
import app.ui.TwoLineAdapter
import app.ui.binding.RecyclerToolbarCoordinatorBinding
import app.util.formatSize
import br.com.obnelia.appmail.database.AttachmentDownload
import java.io.File

/** The attachments downloaded to the device (the drawer's "downloaded attachments"), each opening its preview. */
class AttachmentActivity : BaseMailActivity() {

    private lateinit var binding: RecyclerToolbarCoordinatorBinding
    private val adapter = TwoLineAdapter<AttachmentDownload>(
        { download -> (download.filename ?: File(download.path).name) to formatSize(File(download.path).length().toDouble()) },
        ::openPreview
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerToolbarCoordinatorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.downloaded_attachments)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    /** Read again on each return: a file removed from Downloads no longer shows. */
    override fun onResume() {
        super.onResume()
        // Records whose exists() is false are dropped before the adapter sees them.
        adapter.items = AppMail.database.attachmentDownloadDao().getDownloaded().filter { it.exists() }
    }

    private fun openPreview(download: AttachmentDownload) {
        startActivity(
            Intent(this, AttachmentPreviewActivity::class.java)
                .putExtra("attachment_id", download.attachmentId)
                .putExtra("only_preview", true)
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
