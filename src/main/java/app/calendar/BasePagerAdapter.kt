/*
 * Maps pages to weeks counted from centerPosition and gives each page a WeekFragment with that
 * week's start, the shared reference date and isInfinite. The anchor is this week's start, fixed
 * at construction, and both conversion methods use whole-week offsets from it.
 */
package app.calendar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import datetime.DateUtils
import fragments.WeekFragment
import java.util.Calendar
import java.util.Date

open class BasePagerAdapter(fm: FragmentManager, lifecycle: Lifecycle, private val isInfinite: Boolean = true) :
    FragmentStateAdapter(fm, lifecycle) {
    private var calendar: Calendar = setToStartOfWeek(DateUtils.calendarOf(Date()))
    private var referenceDate: Date = Date()

    override fun createFragment(position: Int): Fragment {
        val weekFragment = WeekFragment()
        weekFragment.arguments = WeekFragment.newArguments(getDateForPosition(position), referenceDate, isInfinite)
        return weekFragment
    }

    fun getDateForPosition(position: Int): Date {
        // Cloned so adding weeks never moves the shared anchor.
        val calendar = calendar.clone() as Calendar
        calendar.add(Calendar.WEEK_OF_YEAR, position - centerPosition)
        return calendar.time
    }

    fun getReferenceDate(): Date {
        return referenceDate
    }

    private fun setToStartOfWeek(calendar: Calendar): Calendar {
        // DAY_OF_WEEK runs 1 to 7, so a Wednesday (4) moves back 3 days to day 1; the argument is
        // changed in place and keeps its time of day.
        calendar.add(Calendar.DAY_OF_YEAR, calendar[Calendar.DAY_OF_WEEK] * -1 + 1)
        return calendar
    }

    val centerPosition: Int
        get() = (itemCount - itemCount % 2) / 2 + 1

    fun getPositionForDate(date: Date): Int {
        // The day difference between the two week starts, divided by 7, gives the week offset from
        // the anchor.
        return centerPosition + ((DateUtils.dayOf(setToStartOfWeek(DateUtils.calendarOf(date)).time) - DateUtils.dayOf(calendar.time)) / 7).toInt()
    }

    fun setReferenceDate(referenceDate: Date) {
        this.referenceDate = referenceDate
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

}
