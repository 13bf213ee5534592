/*
 * Shows a read-only list of attendees in a RecyclerView, one row per item, with each row inflated
 * from the attendee item layout and filled by its view holder; only the email text is shown.
 */
package br.com.obnelia.appmail.features.calendar.attendee.create

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import listitem.AttendeeListItem
import app.ui.binding.ItemAttendeeBinding

internal class AttendeesAdapter(private val items: List<AttendeeListItem>) :
    RecyclerView.Adapter<AttendeesAdapter.AttendeeViewHolder>() {

    override fun onBindViewHolder(holder: AttendeeViewHolder, position: Int) {
        val item = items[position]

        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendeeViewHolder {
        // Passing false for attachToParent leaves attaching the row to the RecyclerView, which
        // adds and removes rows itself.
        val binding = ItemAttendeeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AttendeeViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    internal class AttendeeViewHolder(private val binding: ItemAttendeeBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AttendeeListItem) {
            // Every bind hides the name, status, remove button and avatar views, so a recycled row
            // shows only the email. A null attendee leaves the email text empty.
            binding.textAttendeeName.isVisible = false
            binding.textAttendeeStatus.isVisible = false
            binding.imageAttendeeStatus.isVisible = false
            binding.buttonRemoveAttendee.isVisible = false
            binding.imageAttendee.isVisible = false
            binding.textAttendeeEmail.text = item.attendee?.email
        }
    }
}
