package week

import app.calendar.WeekPagerAdapter
import calendar.ui.CalendarPagerFragment
import datetime.DateUtils
import java.util.Date

/** The week view: one page a week, Sunday first. */
internal class WeekFragment : CalendarPagerFragment() {
    private val adapter by lazy { WeekPagerAdapter(childFragmentManager, lifecycle) }
    override fun createAdapter() = adapter
    override fun positionOf(date: Date) = adapter.getPositionForDate(date)
    override fun dateOf(position: Int) = adapter.getDateForPosition(position)
    override fun labelOf(date: Date) = DateUtils.formatLabel(date)
}
