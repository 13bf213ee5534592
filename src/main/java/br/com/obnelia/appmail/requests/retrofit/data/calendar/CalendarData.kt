/*
 * Holds the request and response bodies of the calendar calls, and a mapper that converts events
 * and their edit form in both directions. An event read from a response goes through
 * Mapper.fromEvent into a form the screens edit. The form then goes through Mapper.toRequest,
 * together with the calendar and timezone the caller picks, to become a CreateOrEditEvent body.
 * Most response fields are nullable, so readers handle an absent config, event or list.
 */
package br.com.obnelia.appmail.requests.retrofit.data.calendar

import br.com.obnelia.appmail.features.calendar.data.CalendarEventFormData
import br.com.obnelia.appmail.model.calendar.CalendarAttendee
import br.com.obnelia.appmail.model.calendar.CalendarConfig
import br.com.obnelia.appmail.model.calendar.CalendarEvent
import java.util.Date

/** The bodies of the calendar calls (CalendarService) and what they answer with. */
class CalendarData {
    /**
     * A calendar paired with its timezone.
     */
    data class Config(val calendar: String, val timezone: String)

    /**
     * The config is nullable, so a response without one reads as null rather than failing here.
     */
    data class ConfigResponse(val config: CalendarConfig?)

    /**
     * Every field is nullable, so an absent address, name or calendar list arrives as null.
     */
    data class UserInfoResponse(val email: String?, val name: String?, val calendars: List<String>?)

    /**
     * start and end are epoch milliseconds: toRequest fills them from Date.time. allDay, location,
     * description, attendees and rule fall back to false, null, an empty list and no rule when the
     * caller leaves them out.
     */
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

    /**
     * A single event answer; the event is null when the server sent none.
     */
    data class EventResponse(val event: CalendarEvent?)

    /**
     * Both the list and each entry in it may be null, so callers skip null entries before they use
     * an event.
     */
    data class EventsResponse(val events: List<CalendarEvent?>?)

    /** Between an event and the form that shows or edits it, and from the form to a request body. */
    object Mapper {
        /** The rule's excluded dates are copied, so the form's changes leave the event as it was. */
        fun fromEvent(event: CalendarEvent) = CalendarEventFormData(
            event.summary, Date(event.start), Date(event.end), event.allDay, event.description.orEmpty(),
            event.location?.takeIf { it.isNotEmpty() }, event.attendees.toMutableList(),
            event.rule?.let { it.copy(excludedDates = it.excludedDates.orEmpty().toMutableList()) }
        )

        /**
         * The subject is trimmed, so " Meeting " is sent as "Meeting". The Dates become epoch
         * milliseconds, and the attendees are copied into a new list so later edits to the form
         * leave the built body as it was.
         */
        fun toRequest(form: CalendarEventFormData, calendar: String, timezone: String) = CreateOrEditEvent(
            calendar, timezone, form.subject.trim(), form.start.time, form.end.time, form.allDay,
            form.location, form.description, form.attendees.toList(), form.rule
        )
    }
}
