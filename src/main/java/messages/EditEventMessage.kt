package messages

import br.com.obnelia.appmail.model.calendar.CalendarEvent

/** A calendar event was created or changed: the event as the server now holds it. */
class EditEventMessage(val event: CalendarEvent)
