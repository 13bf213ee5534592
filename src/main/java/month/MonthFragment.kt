/*
 * Provides the month pager, which maps between page positions and dates through MonthPagerAdapter
 * and labels each page with its date.
 */
package month

import app.calendar.MonthPagerAdapter
import calendar.ui.CalendarPagerFragment
import datetime.DateUtils
import java.util.Date

/** The month view: one page a month. */
internal class MonthFragment : CalendarPagerFragment() {
    /** A new adapter for each view: a pager adapter serves one view only. */
    private lateinit var adapter: MonthPagerAdapter
    override fun createAdapter() = MonthPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle).also { adapter = it }
    /**
     * This relies on createAdapter having run first, or the lateinit adapter throws.
     */
    override fun positionOf(date: Date) = adapter.getPositionForDate(date)
    override fun dateOf(position: Int) = adapter.getDateForPosition(position)
    override fun labelOf(date: Date) = DateUtils.formatLabel(date)
}
