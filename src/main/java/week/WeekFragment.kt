/*
 * Gives the shared calendar pager a week adapter and answers its position, date and label
 * questions through that adapter and DateUtils.
 */
package week

import app.calendar.WeekPagerAdapter
import calendar.ui.CalendarPagerFragment
import datetime.DateUtils
import java.util.Date

/** The week view: one page a week, Sunday first. */
internal class WeekFragment : CalendarPagerFragment() {
    /** A new adapter for each view: a pager adapter serves one view only. */
    private lateinit var adapter: WeekPagerAdapter
    /**
     * Stores the adapter it returns in the lateinit field. positionOf and dateOf read that field,
     * so they throw if called before createAdapter has run.
     */
    override fun createAdapter() = WeekPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle).also { adapter = it }
    override fun positionOf(date: Date) = adapter.getPositionForDate(date)
    override fun dateOf(position: Int) = adapter.getDateForPosition(position)
    override fun labelOf(date: Date) = DateUtils.formatLabel(date)
}
