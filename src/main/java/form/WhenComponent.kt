/*
 * Shows an event's day, start and end in three text rows. When editable, tapping a row opens a
 * picker that changes the shared form data. Every change goes to formData and then to show, which
 * redraws all three rows from it. A new day or start moves the end along with it, while a picked
 * end is stored as given. Picked times always land on the start's day.
 */
package form

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.TextView
import app.ui.binding.ContentRowBinding
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.features.calendar.data.CalendarEventFormData
import datetime.DateUtils
import java.util.Calendar
import java.util.Date

/**
 * When the event happens: the day (the occurrence's day when one is given) and its start and end
 * times. In the form each part opens its picker; moving the start keeps the event's length.
 */
class WhenComponent(
    binding: ContentRowBinding,
    private val formData: CalendarEventFormData,
    private val referenceDate: Date?,
    private val readOnly: Boolean = true
) : FormComponent {
    private val context = binding.root.context
    private val day = TextView(context).apply { id = R.id.calendar_form_day }
    private val start = TextView(context).apply { id = R.id.calendar_form_start }
    private val end = TextView(context).apply { id = R.id.calendar_form_end }

    init {
        binding.root.removeAllViews()
        // Padding is in pixels: 8 above and 8 below.
        listOf(day, start, end).forEach { binding.root.addView(it.apply { setPadding(0, 8, 0, 8) }) }
        if (!readOnly) {
            day.setOnClickListener { pickDay() }
            // The start passed to the picker is read at tap time, so it includes earlier changes.
            start.setOnClickListener { pickTime(formData.start) { moveStart(it) } }
            end.setOnClickListener { pickTime(formData.end) { formData.end = it; show() } }
        }
        show()
    }

    private fun show() {
        // Only the read-only view uses the reference date; the form shows the start's day.
        val shown = if (readOnly) referenceDate ?: formData.start else formData.start
        day.text = DateUtils.format(shown, "EEEE, d 'de' MMMM 'de' yyyy")
        // All-day events show no times.
        start.text = if (formData.allDay) "" else DateUtils.format(formData.start, "HH:mm")
        end.text = if (formData.allDay) "" else DateUtils.format(formData.end, "HH:mm")
    }

    private fun moveStart(date: Date) {
        // The end is moved before the start is overwritten, because it needs the old start:
        // 10:00–11:30 moved to 14:00 ends at 15:30.
        formData.end = Date(date.time + formData.end.time - formData.start.time)
        formData.start = date
        show()
    }

    private fun pickDay() {
        // Keeps the start's time of day and changes only the date; the picker's month is
        // zero-based, as in Calendar.
        val at = DateUtils.calendarOf(formData.start)
        DatePickerDialog(context, { _, year, month, dayOfMonth ->
            moveStart(at.apply { set(year, month, dayOfMonth) }.time)
        }, at[Calendar.YEAR], at[Calendar.MONTH], at[Calendar.DAY_OF_MONTH]).show()
    }

    private fun pickTime(date: Date, picked: (Date) -> Unit) {
        val at = DateUtils.calendarOf(date)
        TimePickerDialog(context, { _, hour, minute ->
            picked(DateUtils.calendarOf(formData.start).apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute) }.time)
        }, at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE], true).show()
    }
}
