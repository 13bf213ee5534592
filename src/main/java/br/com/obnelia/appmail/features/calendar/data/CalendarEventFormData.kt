package br.com.obnelia.appmail.features.calendar.data

import br.com.obnelia.appmail.model.calendar.CalendarAttendee
import br.com.obnelia.appmail.model.calendar.CalendarEvent
import java.io.Serializable
import java.util.Date

/** The fields of an event as the create, edit and detail forms hold them while the user works. */
class CalendarEventFormData(
    var subject: String = "",
    var start: Date = Date(),
    var end: Date = Date(),
    var allDay: Boolean = false,
    var description: String = "",
    var location: String? = null,
    var attendees: MutableList<CalendarAttendee> = mutableListOf(),
    var rule: CalendarEvent.Rule? = null
) : Serializable
