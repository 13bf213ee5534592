package listitem

import br.com.obnelia.appmail.model.calendar.CalendarAttendee

/** A row of an event's guest list. */
class AttendeeListItem(val attendee: CalendarAttendee?)
