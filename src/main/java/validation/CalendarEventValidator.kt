/*
 * Decides whether an event occurs on a day by comparing DateUtils day numbers. Month and year
 * rules also compare calendar fields.
 */
package validation

import br.com.obnelia.appmail.model.calendar.CalendarEvent
import datetime.DateUtils
import java.util.Calendar
import java.util.Date

/** Whether an event occurs on a day: its own days, or for a repeating event the days its rule gives. */
class CalendarEventValidator {

    fun matches(event: CalendarEvent, date: Date): Boolean {
        val day = DateUtils.dayOf(date)
        val first = DateUtils.dayOf(Date(event.start))
        // A single event spans from start to end minus one millisecond. An end exactly at midnight
        // does not add that day, and a zero-length event covers its start day.
        val rule = event.rule ?: return day in first..DateUtils.dayOf(Date(maxOf(event.start, event.end - 1)))
        if (day < first || rule.until?.let { day > DateUtils.dayOf(Date(it)) } == true) return false
        if (rule.excludedDates.orEmpty().any { DateUtils.dayOf(it) == day }) return false
        // An interval below 1 counts as 1.
        val interval = maxOf(rule.interval, 1)
        val start = DateUtils.calendarOf(Date(event.start))
        val on = DateUtils.calendarOf(date)
        // Counts whole months between the start and the day. For example, March 2023 to May 2024
        // gives 14.
        val months = (on[Calendar.YEAR] - start[Calendar.YEAR]) * 12 + on[Calendar.MONTH] - start[Calendar.MONTH]
        // Unknown frequencies match only the first day. MONTHLY skips months that lack the start's
        // day of month, so a start on the 31st never matches in April.
        return when (rule.frequency.uppercase()) {
            "DAILY" -> (day - first) % interval == 0L
            "WEEKLY" -> (day - first) % (7L * interval) == 0L
            "MONTHLY" -> on[Calendar.DAY_OF_MONTH] == start[Calendar.DAY_OF_MONTH] && months % interval == 0
            "YEARLY" -> on[Calendar.DAY_OF_MONTH] == start[Calendar.DAY_OF_MONTH] && months % (12 * interval) == 0
            else -> day == first
        }
    }
}
