/*
 * A horizontal row holding a channel list, a spinner and an empty text, exactly one of which is
 * visible, plus the fixed "more" link. Tapping a channel builds a MailChannelsAdapter over the
 * current list and hands a ContentBottomSheetFragment to dialogOpener. When that sheet closes, the
 * tapped channel is replaced by a copy marked selected, stateHandler is told, and the strip is
 * diffed against the new list. The owner fills channelPages before any channel is tapped.
 */
package br.com.obnelia.app.mail.newsletter.ui.customs

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.stories.ContentBottomSheetFragment
import br.com.obnelia.app.mail.newsletter.model.Channel
import br.com.obnelia.app.mail.newsletter.ui.MailChannelsAdapter
import br.com.obnelia.appmail.R
import newsletter.ChannelType

/**
 * The inbox's stories strip: a row of channels, each opening the viewer on it through [dialogOpener], and the
 * "more channels" link. [channelPages] gives each channel type's page; the viewer makes a new one per page.
 */
class NewsletterView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var dialogOpener: (DialogFragment) -> Unit = {}
    var stateHandler: ChannelStateHandler? = null
    /**
     * Holds sample fragments whose classes alone are used. Each class needs a no-argument
     * constructor the reflection below can call.
     */
    val channelPages = mutableMapOf<ChannelType, Fragment>()

    private val strip = StripAdapter()
    private val list = RecyclerView(context).apply {
        id = R.id.newsletter_channels
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = strip
    }
    private val progress = ProgressBar(context)
    private val empty = TextView(context).apply { setText(R.string.newsletter_empty) }
    private val more = TextView(context).apply { id = R.id.newsletter_more; setText(R.string.newsletter_more) }

    init {
        gravity = android.view.Gravity.CENTER_VERTICAL
        // List, spinner and empty text all have width 0 and weight 1, so whichever is shown takes
        // the width left of the link.
        listOf(list, progress, empty).forEach { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        addView(more)
    }

    fun setOnNewChannelClicked(listener: () -> Unit) = more.setOnClickListener { listener() }

    fun showLoading() = show(progress)

    fun showEmpty() = show(empty)

    fun showChannels(channels: List<Channel>) {
        show(list)
        strip.submit(channels)
    }

    private fun show(shown: android.view.View) = listOf(list, progress, empty).forEach { it.visibility = if (it === shown) VISIBLE else GONE }

    private fun open(channels: List<Channel>, position: Int) {
        // Turns each sample into a factory that creates a new instance of its class by reflection.
        // newInstance throws if the class has no accessible no-argument constructor.
        val pages = channelPages.mapValues { (_, page) -> { page.javaClass.getDeclaredConstructor().newInstance() } }
        val adapter = MailChannelsAdapter(channels, pages)
        // position indexes the list taken from the strip at tap time. The closing callback
        // captures that same list and channel.
        dialogOpener(ContentBottomSheetFragment(adapter) { onViewerClosed(channels, channels[position]) }.apply { setContent(position, adapter) })
    }

    /** The channel the viewer opened on is marked seen. */
    private fun onViewerClosed(channels: List<Channel>, opened: Channel) {
        val updated = channels.map {
            // The opened channel is matched by identity, not by id. The copy shares the original's
            // items list object.
            if (it !== opened) it else Channel(it.id, it.title, it.type, it.folderName, it.items, it.description).apply { isSelected = true }
        }
        stateHandler?.onChannelsChanged(updated)
        showChannels(updated)
    }

    private inner class StripAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items = listOf<MailChannelsAdapter.ChannelItem>()

        fun submit(channels: List<Channel>) {
            val new = channels.map { MailChannelsAdapter.ChannelItem(it) }
            // The diff runs against the old items before they are replaced, then is dispatched, so
            // only changed rows are updated.
            val diff = DiffUtil.calculateDiff(ChannelDiffCallback(items, new))
            items = new
            diff.dispatchUpdatesTo(this)
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply {
                setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.story_channel, 0, 0)
                gravity = android.view.Gravity.CENTER
                // Padding is given in raw pixels, not dp.
                setPadding(16, 8, 16, 8)
            }
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val channel = items[position].channel
            (holder.itemView as TextView).text = channel.title
            holder.itemView.isSelected = channel.isSelected
            // The channel list and the position are both read when the row is clicked, not when it
            // is bound.
            holder.itemView.setOnClickListener { open(items.map { it.channel }, holder.bindingAdapterPosition) }
        }
    }
}
