/*
 * Builds a vertical list of TextView rows from itemsAttachment. Callers fill the list and then
 * call refresh to rebuild every row, or refreshItem to rebuild one. Each row shows the name, the
 * size in bytes and a download mark, and sends its taps to the listener.
 */
package br.com.obnelia.appmail.controllers.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import br.com.obnelia.appmail.model.Attachment
import br.com.obnelia.appmail.model.AttachmentInvoice
import br.com.obnelia.appmail.model.recyclerview.ItemAttachment

/** The attachments of a mail, one row each (name and size; a tap opens it, an invoice row offers the calendar). */
class AttachmentListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    interface Listener {
        fun onAttachmentClick(attachment: Attachment)

        fun onScheduleInvoice(attachmentInvoice: AttachmentInvoice)
    }

    val itemsAttachment = ArrayList<ItemAttachment>()
    var listener: Listener? = null
    /** In the outbox the attachments are the mail's own files: nothing to download. */
    var outbox = false

    init {
        orientation = VERTICAL
    }

    fun refresh() {
        removeAllViews()
        itemsAttachment.forEach { addView(rowOf(it)) }
        // The whole layout is hidden when there are no items.
        visibility = if (itemsAttachment.isEmpty()) View.GONE else View.VISIBLE
    }

    fun refreshItem(index: Int) {
        // Ignores an index outside the items or the existing rows, so a refresh must first have
        // built the rows.
        if (index !in itemsAttachment.indices || index >= childCount) return
        removeViewAt(index)
        addView(rowOf(itemsAttachment[index]), index)
    }

    private fun rowOf(item: ItemAttachment): View = TextView(context).apply {
        // Downloading shows an ellipsis and downloaded shows a check mark; downloading wins if
        // both are set.
        val state = when {
            item.downloading -> " \u2026"
            item.downloaded -> " \u2713"
            else -> ""
        }
        text = "${item.attachment.filename} (${item.attachment.size} B)$state"
        // Only an invoice not yet answered gets the schedule label.
        if (item.attachmentInvoice?.answered == false) append(" \u00b7 " + context.getString(br.com.obnelia.appmail.R.string.invoice_schedule))
        setPadding(16, 16, 16, 16)
        setOnClickListener {
            val invoice = item.attachmentInvoice
            // An unanswered invoice row schedules instead of opening; an answered invoice row
            // opens like any other file.
            if (invoice != null && !invoice.answered) listener?.onScheduleInvoice(invoice)
            else listener?.onAttachmentClick(item.attachment)
        }
    }
}
