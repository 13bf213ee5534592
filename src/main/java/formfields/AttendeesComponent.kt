/*
 * Shows the event's guests as a list built from formData.attendees and, unless read-only, adds an
 * "add guests" link beneath it that sends the current guests to CalendarAddAttendeesActivity for a
 * result. The hosting activity must pass its results to onActivityResult. That method writes the
 * returned guests into the shared formData and rebuilds the list.
 */
package formfields

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.RecyclerContainerBinding
import attendee.AttendeeData
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.features.calendar.attendee.create.AttendeesAdapter
import br.com.obnelia.appmail.features.calendar.attendee.create.CalendarAddAttendeesActivity
import br.com.obnelia.appmail.features.calendar.data.CalendarEventFormData
import br.com.obnelia.appmail.model.calendar.CalendarAttendee
import form.FormComponent
import listitem.AttendeeListItem

/** The event's guests, one e-mail a row; in the form a tap on "add guests" opens the guests screen. */
class AttendeesComponent(
    private val binding: RecyclerContainerBinding,
    private val activity: Activity,
    private val formData: CalendarEventFormData,
    readOnly: Boolean
) : FormComponent {
    /**
     * The layout manager is set before show() assigns an adapter, so the first list already lays
     * out.
     */
    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        if (!readOnly) {
            val add = TextView(activity).apply { id = R.id.calendar_form_guests; setText(R.string.calendar_form_guests_add); setPadding(0, 8, 0, 8) }
            // The link is placed under the list by constraining its top to the recycler's bottom.
            binding.contentLayout.addView(add, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .apply { topToBottom = binding.recyclerView.id })
            add.setOnClickListener {
                // The guests are copied into AttendeeData under "attendees_param", so the guests
                // screen starts from the current list.
                val guests = formData.attendees.mapTo(ArrayList()) { AttendeeData(it.email, it.name) }
                activity.startActivityForResult(
                    Intent(activity, CalendarAddAttendeesActivity::class.java).putParcelableArrayListExtra("attendees_param", guests),
                    CalendarAddAttendeesActivity.attendeesRequestCode
                )
            }
        }
        // The list is built once here, whether or not the form is read-only.
        show()
    }

    /**
     * A new adapter is built from formData each time, so the list always mirrors
     * formData.attendees.
     */
    private fun show() {
        binding.recyclerView.adapter = AttendeesAdapter(formData.attendees.map { AttendeeListItem(it) })
    }

    /** Takes the guests screen's answer; false for other screens' results. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != CalendarAddAttendeesActivity.attendeesRequestCode) return false
        // Any other result code, such as a cancel, leaves the guests unchanged but still counts as
        // handled.
        if (resultCode == CalendarAddAttendeesActivity.attendeesResultCode) {
            // Missing data or a missing extra gives an empty list, which clears all guests.
            val guests = data?.getParcelableArrayListExtra<AttendeeData>("attendees_param").orEmpty()
            // Null e-mails and names become empty strings.
            formData.attendees = guests.mapTo(mutableListOf()) { CalendarAttendee(it.email.orEmpty(), it.name.orEmpty()) }
            show()
        }
        return true
    }
}
