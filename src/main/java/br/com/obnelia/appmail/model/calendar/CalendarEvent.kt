/*
 * As a data class, two events are equal only when every field matches, including the attendee list
 * and the rule.
 */
package br.com.obnelia.appmail.model.calendar

import java.io.Serializable
import java.util.Date

/**
 * An event of the account's calendar, as the server lists it. Times are epoch milliseconds; a
 * repeating event has its rule, with the occurrences taken out of it.
 */
data class CalendarEvent(
    val uid: String,
    val calendar: String,
    val summary: String,
    val start: Long,
    val end: Long,
    val allDay: Boolean = false,
    val location: String? = null,
    val description: String? = null,
    val organizer: CalendarAttendee? = null,
    val attendees: List<CalendarAttendee> = emptyList(),
    val rule: Rule? = null
) : Serializable {

    /**
     * How an event repeats; interval defaults to 1. excludedDates is a mutable list, so changing
     * it also changes the equality and hash of the rule and of its event.
     */
    data class Rule(
        val frequency: String,
        val interval: Int = 1,
        val until: Long? = null,
        val excludedDates: MutableList<Date>? = null
    ) : Serializable
}
