package app.calendar.detail

import app.ui.binding.FrameIncludeBinding
import br.com.obnelia.appmail.model.calendar.CalendarConfig
import br.com.obnelia.appmail.model.calendar.CalendarEvent
import java.util.Date

/** What the event detail screen asks of its presenter. */
interface CalendarEventContract {
    fun showEvent(binding: FrameIncludeBinding, view: CalendarDetailActivity, calendar: String, config: CalendarConfig, referenceDate: Date?, event: CalendarEvent)
    fun openEditScreen(view: CalendarDetailActivity)
    fun delete(view: CalendarDetailActivity)
}
