/*
 * Wraps a calendar event with its id, title and times for display.
 */
package model

import br.com.obnelia.appmail.model.calendar.CalendarEvent
import java.util.Date

/** One occurrence of a calendar event as the calendar screens show it. */
data class EventData(val id: String, val title: String, val start: Date, val end: Date, val event: CalendarEvent) {
    companion object {
        /**
         * start and end are read as epoch milliseconds by Date(long).
         */
        fun of(event: CalendarEvent) = EventData(event.uid, event.summary, Date(event.start), Date(event.end), event)
    }
}
