package invoice

/** The device-calendar event written for an invoice or an invite; [eventId] is 0 when none was written. */
class CalendarEventResult(val eventId: Long)
