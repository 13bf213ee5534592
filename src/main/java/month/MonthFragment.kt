package month

import app.calendar.MonthPagerAdapter
import calendar.ui.CalendarPagerFragment
import datetime.DateUtils
import java.util.Date

/** The month view: one page a month. */
internal class MonthFragment : CalendarPagerFragment() {
    private val adapter by lazy { MonthPagerAdapter(childFragmentManager, lifecycle) }
    override fun createAdapter() = adapter
    override fun positionOf(date: Date) = adapter.getPositionForDate(date)
    override fun dateOf(position: Int) = adapter.getDateForPosition(position)
    override fun labelOf(date: Date) = DateUtils.formatLabel(date)
}
