/*
 * Converts between dates and local day numbers, and formats dates with Portuguese names for the
 * calendar screens. dayOf adds the zone offset before dividing, so in UTC-3, 2026-01-01 02:00 UTC
 * falls on local day 20453, which is 2025-12-31. floorDiv rounds down, so times before 1970 get
 * negative day numbers. dateOfDay reads a day number as a UTC date and rebuilds that date at local
 * midnight.
 */
package datetime

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Local date math of the calendar screens: day numbers count local days since 1970-01-01. */
object DateUtils {
    /**
     * Month and weekday names come out in Brazilian Portuguese.
     */
    private val locale = Locale("pt", "BR")

    fun calendarOf(date: Date): Calendar = Calendar.getInstance().apply { time = date }

    /** The local day number of date (DST and time zone offset taken into account). */
    fun dayOf(date: Date): Long =
        Math.floorDiv(date.time + TimeZone.getDefault().getOffset(date.time), TimeUnit.DAYS.toMillis(1))

    /** Local midnight of a day number. */
    fun dateOfDay(day: Long): Date {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = TimeUnit.DAYS.toMillis(day) }
        return Calendar.getInstance().apply {
            // Clearing zeroes the time fields, so the result is local midnight; day 20454 gives
            // 2026-01-01 00:00.
            clear()
            set(utc[Calendar.YEAR], utc[Calendar.MONTH], utc[Calendar.DAY_OF_MONTH])
        }.time
    }

    /** Month of the year, 1 to 12. */
    fun monthOf(date: Date): Int = calendarOf(date)[Calendar.MONTH] + 1

    fun yearOf(date: Date): Int = calendarOf(date)[Calendar.YEAR]

    /** The calendar's header label: month and year, as "dezembro de 2026". */
    fun formatLabel(date: Date): String = SimpleDateFormat("MMMM 'de' yyyy", locale).format(date)

    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, locale).format(date)
}
