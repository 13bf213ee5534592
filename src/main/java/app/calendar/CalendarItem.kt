package app.calendar

import model.EventData

/** One row of a day's event list. */
class CalendarItem(val event: EventData)
