package br.com.obnelia.appmail.requests.retrofit.data.calendar

import br.com.obnelia.appmail.model.calendar.CalendarAttendee
import br.com.obnelia.appmail.model.calendar.CalendarConfig
import br.com.obnelia.appmail.model.calendar.CalendarEvent

/** The bodies of the calendar calls (CalendarService) and what they answer with. */
class CalendarData {
    data class Config(val calendar: String, val timezone: String)

    data class ConfigResponse(val config: CalendarConfig?)

    data class UserInfoResponse(val email: String?, val name: String?, val calendars: List<String>?)

    data class CreateOrEditEvent(
        val calendar: String,
        val timezone: String,
        val summary: String,
        val start: Long,
        val end: Long,
        val allDay: Boolean = false,
        val location: String? = null,
        val description: String? = null,
        val attendees: List<CalendarAttendee> = emptyList(),
        val rule: CalendarEvent.Rule? = null
    )

    data class EventResponse(val event: CalendarEvent?)

    data class EventsResponse(val events: List<CalendarEvent?>?)
}
