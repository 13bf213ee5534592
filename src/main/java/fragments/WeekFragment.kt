/*
 * Shows seven days from the week start, using the base class's default of seven days.
 */
package fragments

import android.os.Bundle
import java.util.Date

/** A week page of BasePagerAdapter: the seven days from the week start. */
class WeekFragment : DayEventsFragment() {
    companion object {
        /**
         * The page reads only the week start; the reference date and the infinite flag are stored
         * for other readers.
         */
        fun newArguments(weekStart: Date, referenceDate: Date, isInfinite: Boolean) = Bundle().apply {
            putLong("argument_date_ref_time", weekStart.time)
            putLong("argument_reference_time", referenceDate.time)
            putBoolean("argument_infinite", isInfinite)
        }
    }
}
