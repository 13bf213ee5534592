package br.com.obnelia.appmail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mail.base.BaseActivity2
import app.ui.binding.RecyclerToolbarCoordinatorBinding
import app.util.formatSize
import br.com.obnelia.appmail.database.AttachmentDownload
import java.io.File

/** The attachments downloaded to the device (the drawer's "downloaded attachments"), each opening its preview. */
class AttachmentActivity : BaseActivity2() {

    private lateinit var binding: RecyclerToolbarCoordinatorBinding
    private var downloads: List<AttachmentDownload> = emptyList()
    private val adapter = DownloadsAdapter()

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
        downloads = AppMail.database.attachmentDownloadDao().getDownloaded().filter { it.exits() }
        adapter.notifyDataSetChanged()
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

    private inner class DownloadsAdapter : RecyclerView.Adapter<DownloadsAdapter.Row>() {
        inner class Row(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(android.R.id.text1)
            val size: TextView = view.findViewById(android.R.id.text2)
        }

        override fun getItemCount() = downloads.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        )

        override fun onBindViewHolder(holder: Row, position: Int) {
            val download = downloads[position]
            val file = File(download.path)
            holder.name.text = download.filename ?: file.name
            holder.size.text = formatSize(file.length().toDouble())
            holder.itemView.setOnClickListener { openPreview(download) }
        }
    }
}
