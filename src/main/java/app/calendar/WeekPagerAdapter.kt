/*
 * Reuses the base class's week mapping but gives each page a DayEventsFragment carrying that
 * week's start at midnight, in milliseconds. It keeps the infinite default and the Int.MAX_VALUE
 * count, so centerPosition is unchanged.
 */
package app.calendar

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import fragments.DayEventsFragment
import java.util.Calendar

class WeekPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
    BasePagerAdapter(fm, lifecycle) {
    override fun createFragment(position: Int): Fragment {
        val dayEventsFragment = DayEventsFragment()
        val arguments = Bundle()
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = getDateForPosition(position)
        // Midnight of that day; MILLISECOND is left unchanged.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        // Sent under the same key that the day and month pagers use.
        arguments.putLong("argument_date_ref_time", calendar.time.time)
        dayEventsFragment.arguments = arguments
        return dayEventsFragment
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

}
