/*
 * Puts a caption and one tappable place label into the binding's root, showing formData.location
 * or an "add place" prompt. In an editable form, a tap sends the current location to
 * CalendarAddLocalActivity. The hosting activity must route results to onActivityResult, which
 * stores the answer in formData and refreshes the label.
 */
package formfields

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.ui.binding.EventWhereLayoutBinding
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.features.calendar.data.CalendarEventFormData
import br.com.obnelia.appmail.features.calendar.local.CalendarAddLocalActivity
import form.FormComponent
import form.addCaption

/** Where the event happens; in the form a tap opens the place screen, whose answer replaces it. */
class WhereComponent(
    binding: EventWhereLayoutBinding,
    private val activity: Activity,
    private val formData: CalendarEventFormData,
    readOnly: Boolean
) : FormComponent {
    /**
     * The label is created with the component, so show() can write to it from both init and
     * onActivityResult.
     */
    private val place = TextView(activity).apply { id = R.id.calendar_form_where; setPadding(0, 8, 0, 8) }

    init {
        binding.root.removeAllViews()
        binding.root.addCaption(activity, R.string.calendar_form_where)
        binding.root.addView(place)
        // A read-only form leaves the label without a click listener, so it cannot be tapped.
        if (!readOnly) place.setOnClickListener {
            activity.startActivityForResult(
                Intent(activity, CalendarAddLocalActivity::class.java).putExtra("param_local", formData.location),
                CalendarAddLocalActivity.requestCodeAdd
            )
        }
        show()
    }

    private fun show() {
        // A null location shows the "add place" prompt instead of an empty label.
        place.text = formData.location ?: activity.getString(R.string.calendar_form_where_add)
    }

    /** Takes the place screen's answer; false for other screens' results. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != CalendarAddLocalActivity.requestCodeAdd) return false
        // Any other result code leaves the location unchanged but still counts as handled.
        if (resultCode == CalendarAddLocalActivity.resultCodeSave) {
            // A blank or missing answer becomes null, so clearing the place brings the prompt
            // back.
            formData.location = data?.getStringExtra("local_result")?.takeIf { it.isNotBlank() }
            show()
        }
        return true
    }
}
