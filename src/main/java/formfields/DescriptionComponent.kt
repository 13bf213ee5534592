/*
 * Puts a caption and a single description field into the binding's root, replacing whatever the
 * root held before. A read-only form gets a plain text view. An editable form gets an edit field
 * whose every change is written straight into formData.description.
 */
package formfields

import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.ui.binding.OutboxSnackbarCallbackBinding
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.features.calendar.data.CalendarEventFormData
import form.FormComponent
import form.addCaption

/** The event's description: shown, or typed in the form (the keyboard closes when it loses focus). */
class DescriptionComponent(
    binding: OutboxSnackbarCallbackBinding,
    manager: InputMethodManager?,
    formData: CalendarEventFormData,
    readOnly: Boolean
) : FormComponent {
    init {
        val context = binding.root.context
        val field = if (readOnly) TextView(context) else EditText(context).apply {
            setHint(R.string.calendar_form_description)
            id = R.id.calendar_form_description
            setOnFocusChangeListener { view, focused -> if (!focused) manager?.hideSoftInputFromWindow(view.windowToken, 0) }
        }
        // Clearing first keeps a rebuilt component from stacking a second caption and field.
        binding.root.removeAllViews()
        binding.root.addCaption(context, R.string.calendar_form_description)
        binding.root.addView(field)
        // The text is set before the listener is attached, so loading the saved text does not
        // write it back.
        field.text = formData.description
        // A null Editable is stored as an empty string.
        field.doAfterTextChanged { formData.description = it?.toString().orEmpty() }
    }
}
