package formfields

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.RecyclerContainerBinding
import br.com.obnelia.appmail.features.calendar.attendee.create.AttendeesAdapter
import br.com.obnelia.appmail.features.calendar.data.CalendarEventFormData
import form.FormComponent
import listitem.AttendeeListItem

/** The event's guests, one e-mail a row. */
class AttendeesComponent(
    private val binding: RecyclerContainerBinding,
    private val activity: Activity,
    private val formData: CalendarEventFormData,
    readOnly: Boolean
) : FormComponent {
    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        show()
    }

    private fun show() {
        binding.recyclerView.adapter = AttendeesAdapter(formData.attendees.map { AttendeeListItem(it) })
    }
}
