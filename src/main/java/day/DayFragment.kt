package day

import app.calendar.DayPagerAdapter
import calendar.ui.CalendarPagerFragment
import datetime.DateUtils
import java.util.Date
import java.util.concurrent.TimeUnit

/** The day view: one page a day. */
internal class DayFragment : CalendarPagerFragment() {
    private val adapter by lazy { DayPagerAdapter(childFragmentManager, lifecycle) }
    override fun createAdapter() = adapter
    override fun positionOf(date: Date) = adapter.getPositionForDate(date)
    override fun dateOf(position: Int) = DateUtils.dateOfDay(TimeUnit.MILLISECONDS.toDays(adapter.getMillisForPosition(position)))
    override fun labelOf(date: Date) = DateUtils.format(date, "EEEE, d 'de' MMMM")
}
