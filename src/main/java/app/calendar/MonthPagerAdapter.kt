/*
 * Encodes each page as year * 12 + zero-based month and gives each MonthPageFragment the first day
 * of that month in milliseconds. getPositionForDate maps a date back into that scheme.
 */
package app.calendar

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import datetime.DateUtils
import br.com.obnelia.appmail.weekview.fragment.MonthPageFragment
import java.util.Calendar
import java.util.Date

class MonthPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {
    override fun createFragment(position: Int): Fragment {
        val dateRef: Date = getDateForPosition(position)
        Log.d("createFragment", "dateRef=$dateRef")
        val monthPageFragment = MonthPageFragment()
        val arguments = Bundle().apply { putLong("argument_date_ref_time", dateRef.time) }
        monthPageFragment.arguments = arguments
        return monthPageFragment
    }

    fun getDateForPosition(position: Int): Date {
        val month: Int = (position % 12)
        // For example, position 29 gives month 5 and year (29 - 5) / 12 = 2.
        val year = (position - month) / 12
        // Only year, month and day are set, so the current time of day stays in the result.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, 1)
        }
        return calendar.time
    }

    fun getPositionForDate(date: Date): Int {
        // The - 1 makes this the inverse of getDateForPosition when monthOf counts months from 1.
        return DateUtils.yearOf(date) * 12 + DateUtils.monthOf(date) - 1
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

}
