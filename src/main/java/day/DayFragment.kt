/*
 * Supplies the pager base with one page per day. Page and date lookups go to the day adapter, and
 * the label shows weekday, day and month.
 */
package day

import app.calendar.DayPagerAdapter
import calendar.ui.CalendarPagerFragment
import datetime.DateUtils
import java.util.Date
import java.util.concurrent.TimeUnit

/** The day view: one page a day. */
internal class DayFragment : CalendarPagerFragment() {
    /** A new adapter for each view: a pager adapter serves one view only. */
    private lateinit var adapter: DayPagerAdapter
    /**
     * Kept so that positionOf and dateOf ask the adapter made for the current view.
     */
    override fun createAdapter() = DayPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle).also { adapter = it }
    override fun positionOf(date: Date) = adapter.getPositionForDate(date)
    /**
     * The whole days in the page's millis become a day number, which is then turned into that
     * day's local midnight.
     */
    override fun dateOf(position: Int) = DateUtils.dateOfDay(TimeUnit.MILLISECONDS.toDays(adapter.getMillisForPosition(position)))
    override fun labelOf(date: Date) = DateUtils.format(date, "EEEE, d 'de' MMMM")
}
