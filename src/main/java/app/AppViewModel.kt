package app

import datetime.DateUtils
import model.EventData
import validation.CalendarEventValidator
import java.util.Date

/** App-wide calendar rules the screens share: which events occur on a day, at what times. */
class AppViewModel(private val validator: CalendarEventValidator) {

    /** The occurrences on day, by start time; a repeating event's times are moved to that day. */
    fun occurrencesOn(day: Date, events: List<EventData>): List<EventData> =
        events.filter { validator.matches(it.event, day) }.map { data ->
            val shift = (DateUtils.dayOf(day) - DateUtils.dayOf(data.start)).takeIf { data.event.rule != null } ?: 0L
            val start = DateUtils.calendarOf(data.start).apply { add(java.util.Calendar.DAY_OF_YEAR, shift.toInt()) }.time
            data.copy(start = start, end = Date(start.time + data.end.time - data.start.time))
        }.sortedBy { it.start }
}
