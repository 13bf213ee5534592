/*
 * Draws one month as a 6×7 grid of day cells and rebuilds the whole grid whenever the shared event
 * list changes. The month comes from the "argument_date_ref_time" argument. Each cell shows its
 * day number, disabled outside the month, and a list of that day's events. Each cell also carries
 * a listener that opens the day through CalendarViewModel.
 */
package br.com.obnelia.appmail.weekview.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.CalendarItem
import app.calendar.DayListAdapter
import br.com.obnelia.appmail.R
import calendar.ui.EventListData
import datetime.DateUtils
import shared.EventViewModel
import viewmodel.CalendarViewModel
import java.util.Calendar
import java.util.Date

/** A month page: six weeks of day cells from the Sunday before the 1st, each with its events. */
class MonthPageFragment : Fragment() {
    /**
     * Both view models are scoped to the activity, so this page shares them with the calendar tab
     * and its other pages.
     */
    private val calendarViewModel: CalendarViewModel by activityViewModels()
    private val eventViewModel: EventViewModel by activityViewModels()
    /**
     * Set in onCreateView, and filled again on each show call.
     */
    private lateinit var grid: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }.also { grid = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is bound to the view's lifecycle, so show never runs on a destroyed view.
        eventViewModel.eventListData.observe(viewLifecycleOwner, ::show)
    }

    private fun show(data: EventListData) {
        // Every update starts from an empty grid, so the cells are never added twice.
        grid.removeAllViews()
        // The month of the reference date, used to dim days that belong to the months on either
        // side.
        val month = DateUtils.calendarOf(Date(requireArguments().getLong("argument_date_ref_time")))[Calendar.MONTH]
        val first = DateUtils.calendarOf(Date(requireArguments().getLong("argument_date_ref_time")))
            .apply { set(Calendar.DAY_OF_MONTH, 1) }
        // This moves back to the Sunday on or before the 1st (Calendar.SUNDAY is 1). If the 1st is
        // a Wednesday (4), it adds 1 − 4 = −3 days; if the 1st is a Sunday, it adds 0.
        first.add(Calendar.DAY_OF_YEAR, 1 - first[Calendar.DAY_OF_WEEK])
        var week = LinearLayout(requireContext())
        // 42 cells make six full weeks, which covers every month however its 1st falls.
        for (i in 0 until 42) {
            // A new row starts at i = 0, 7, …, 35. A height of 0 with weight 1 makes the six rows
            // share the height equally.
            if (i % 7 == 0) week = LinearLayout(requireContext()).also { grid.addView(it, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f)) }
            // The day is counted from the first cell's day, so day i is i days after that Sunday.
            val day = DateUtils.dateOfDay(DateUtils.dayOf(first.time) + i)
            // The cell is inflated with its row as parent but not attached, so the weighted params
            // added below apply.
            val cell = layoutInflater.inflate(R.layout.calendar_month_cell, week, false) as LinearLayout
            val number = cell.findViewById<TextView>(R.id.calendar_day_number)
            number.text = DateUtils.format(day, "d")
            // Days of the neighbouring months show their number disabled.
            number.isEnabled = DateUtils.calendarOf(day)[Calendar.MONTH] == month
            val more = MoreListener(day)
            // The cell's tag holds the only strong reference to the listener.
            cell.tag = more
            cell.findViewById<RecyclerView>(R.id.calendar_day_events).apply {
                // Each cell's list gets its own layout manager, because a layout manager cannot be
                // shared between RecyclerViews.
                layoutManager = LinearLayoutManager(context)
                // data.on(day) gives that day's events, each wrapped as a CalendarItem.
                adapter = DayListAdapter(data.on(day).map { CalendarItem(it) }, calendarViewModel, more)
            }
            // A width of 0 with weight 1 gives the seven cells of a row equal widths.
            week.addView(cell, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
        }
    }

    /** Kept by its cell (the adapter holds it weakly): "+N more" opens the day. */
    private inner class MoreListener(private val day: Date) : DayListAdapter.MoreClickListener {
        /**
         * Opening the day goes through the shared view model, which the calendar tab observes to
         * push the day view.
         */
        override fun onMoreClicked() = calendarViewModel.openDay(day)
    }
}
