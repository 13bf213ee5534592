/*
 * Maps pages to days around centerPosition, relative to a reference date taken at construction,
 * and hands each DayFragment its day in milliseconds.
 */
package app.calendar

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import datetime.DateUtils
import fragments.DayFragment
import java.util.Date
import java.util.concurrent.TimeUnit

class DayPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {
    private var referenceDate: Date = Date()

    override fun createFragment(position: Int): Fragment {
        val dayFragment = DayFragment()
        val arguments = Bundle().apply {
            putLong(
                "argument_date_ref_time",
                getMillisForPosition(position)
            )
        }
        dayFragment.arguments = arguments
        return dayFragment
    }

    val centerPosition: Int
        get() = itemCount / 2

    fun getPositionForDate(date: Date): Int {
        // The inverse of getMillisForPosition, at one page per day.
        return centerPosition + (DateUtils.dayOf(date) - DateUtils.dayOf(referenceDate)).toInt()
    }

    fun getMillisForPosition(position: Int): Long {
        // The day number plus the page offset, times 86400000 ms; centerPosition + 1 yields the
        // next day.
        return TimeUnit.DAYS.toMillis(DateUtils.dayOf(referenceDate) + (position - centerPosition))
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

}
