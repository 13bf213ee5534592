/*
 * Switches the calendar container between fragments by view mode and keeps its own stack of mode
 * and fragment pairs, since transactions replace without adding to the FragmentManager back stack.
 * push, pop and resetTo edit that stack, then showFragment raises loading and posts the replace to
 * the main looper after 500 ms. When the transaction commits, currentMode is set and the listener
 * hears that the transition finished and loading ended.
 */
package calendar.ui

import android.os.Handler
import android.os.Looper
import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.features.calendar.data.CalendarViewMode
import day.DayFragment
import fallback.FallbackFragment
import month.MonthFragment
import viewmodel.CalendarViewModel
import week.WeekFragment
import java.lang.ref.WeakReference

internal class CalendarNavigator(
    @param:IdRes private val containerId: Int,
    private val calendarViewModel: CalendarViewModel,
    listener: Listener
) {
    /**
     * Held weakly; once the listener is collected, its callbacks are skipped.
     */
    private val listener = WeakReference(listener)
    private val backStack: MutableList<Pair<CalendarViewMode, Fragment>> = mutableListOf()
    /**
     * Updated only on commit, so during the 500 ms delay getCurrentMode still returns the previous
     * mode, and it returns null before the first commit.
     */
    private var currentMode: CalendarViewMode? = null

    interface Listener {
        fun onLoadingChanged(enabled: Boolean)
        fun onTransitionFinished()
    }

    fun getCurrentMode(): CalendarViewMode? {
        return currentMode
    }

    fun push(viewMode: CalendarViewMode, fragmentManager: FragmentManager) {
        // A new fragment is made on every push, even for the mode on top, so the stack can hold
        // [MONTH, WEEK, WEEK].
        val fragment = createFragment(viewMode)
        backStack.add(Pair(viewMode, fragment))
        showFragment(viewMode, fragment, fragmentManager, R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
    }

    fun showFragment(
        viewMode: CalendarViewMode, fragment: Fragment, fragmentManager: FragmentManager, @AnimRes enterAnim: Int, @AnimRes exitAnim: Int, @AnimRes popEnterAnim: Int, @AnimRes popExitAnim: Int
    ) {
        listener.get()?.onLoadingChanged(true)
        // Pending commits are never cancelled, so two calls within 500 ms commit in posting order.
        Handler(Looper.getMainLooper()).postDelayed(
            { commitFragment(fragmentManager, enterAnim, exitAnim, popEnterAnim, popExitAnim, this, fragment, viewMode) },
            500
        )
    }

    private fun createFragment(mode: CalendarViewMode): Fragment {
        return when (mode) {
            CalendarViewMode.MONTH_VIEW -> MonthFragment()
            CalendarViewMode.WEEK_VIEW -> WeekFragment()
            CalendarViewMode.DAY_VIEW -> DayFragment()
            else -> FallbackFragment()
        }
    }

    fun pop(fragmentManager: FragmentManager) {
        // The last entry is never popped, so with one or zero entries nothing happens.
        if (backStack.size <= 1) {
            return
        }
        backStack.removeAt(backStack.size - 1)
        // The earlier fragment instance is reused: [MONTH, WEEK] becomes [MONTH], and its existing
        // MonthFragment is shown again.
        val prev = backStack.last()
        showFragment(prev.first, prev.second, fragmentManager, R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
    }

    fun resetTo(viewMode: CalendarViewMode, fragmentManager: FragmentManager) {
        backStack.clear()
        val fragment = createFragment(viewMode)
        backStack.add(Pair(viewMode, fragment))
        showFragment(viewMode, fragment, fragmentManager, R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
    }

    companion object {
        private fun commitFragment(
            fragmentManager: FragmentManager, @AnimRes enterAnim: Int, @AnimRes exitAnim: Int, @AnimRes popEnterAnim: Int, @AnimRes popExitAnim: Int, navigator: CalendarNavigator, fragment: Fragment, mode: CalendarViewMode?
        ) {
            val transaction = fragmentManager.beginTransaction()
            transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
            transaction.replace(navigator.containerId, fragment)
            transaction.runOnCommit { notifyModeChanged(navigator, mode) }
            transaction.commit()
            // Runs right after commit() schedules the transaction, before notifyModeChanged, and
            // reports the stack size at the time the delayed runnable runs.
            navigator.calendarViewModel.updateBackStackSize(navigator.backStack.size)
        }

        private fun notifyModeChanged(navigator: CalendarNavigator, mode: CalendarViewMode?) {
            navigator.currentMode = mode
            navigator.listener.get()?.onTransitionFinished()
            navigator.listener.get()?.onLoadingChanged(false)
        }
    }
}
