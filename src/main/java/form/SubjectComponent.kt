/*
 * Fills a row with the event's subject, either as large read-only text or as an editable field
 * with a hint, and writes edits back into the form data.
 */
package form

import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.ui.binding.UndoReadStateCallbackBinding
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.features.calendar.data.CalendarEventFormData

/** The event's subject: shown, or typed in the form. */
class SubjectComponent(binding: UndoReadStateCallbackBinding, private val formData: CalendarEventFormData, readOnly: Boolean = true) :
    FormComponent {
    private val context = binding.root.context
    /**
     * Only the editable field gets the form subject id.
     */
    private val field: TextView = if (readOnly) TextView(context).apply { textSize = 20f } else
        EditText(context).apply { setHint(R.string.calendar_form_subject); id = R.id.calendar_form_subject }

    init {
        // The row is emptied first so that only this field shows.
        binding.root.removeAllViews()
        binding.root.addView(field)
        field.text = formData.subject
        // Added after the text is set, so the initial fill is not written back; a null text
        // becomes empty.
        field.doAfterTextChanged { formData.subject = it?.toString().orEmpty() }
    }
}
