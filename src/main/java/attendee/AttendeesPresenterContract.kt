/*
 * Contract for the guests screen's presenter: start it with views, guests and a read-only flag,
 * then confirm or clear.
 */
package attendee

import app.ui.binding.ChipListBinding

/** What the guests screen asks of its presenter. */
interface AttendeesPresenterContract {
    fun start(binding: ChipListBinding, view: CalendarBaseActivity, attendees: List<AttendeeData>, readOnly: Boolean)
    fun confirmAttendees()
    fun clearInput()
}
