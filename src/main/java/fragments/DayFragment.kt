/*
 * Shows a single day, reading its argument as a day count expressed in milliseconds rather than as
 * a timestamp.
 */
package fragments

import datetime.DateUtils
import java.util.Date
import java.util.concurrent.TimeUnit

/** A day page: "argument_date_ref_time" is the day's number in milliseconds (DayPagerAdapter). */
class DayFragment : DayEventsFragment(1) {
    /**
     * For example, an argument of 86_400_000 gives day 1.
     */
    override fun firstDay(): Date =
        DateUtils.dateOfDay(TimeUnit.MILLISECONDS.toDays(requireArguments().getLong("argument_date_ref_time")))
}
