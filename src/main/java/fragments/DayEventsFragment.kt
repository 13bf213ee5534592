/*
 * Lists a run of consecutive days, each with a header and its events, in a vertical layout inside
 * a scroll view. The list is rebuilt from scratch each time the shared EventViewModel publishes
 * new event data. Each event cell comes from the cell factory of the shared CalendarViewModel.
 * Subclasses choose the number of days through the constructor and the start day through
 * firstDay().
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import br.com.obnelia.appmail.R
import calendar.ui.EventListData
import datetime.DateUtils
import shared.EventViewModel
import viewmodel.CalendarViewModel
import java.util.Date

/** A page of days, each under its header with its events ("argument_date_ref_time" is the first day). */
open class DayEventsFragment(private val days: Int = 7) : Fragment() {
    private val calendarViewModel: CalendarViewModel by activityViewModels()
    private val eventViewModel: EventViewModel by activityViewModels()
    private lateinit var list: LinearLayout

    /**
     * By default the argument is read as a timestamp in milliseconds; subclasses may read it
     * differently.
     */
    open fun firstDay(): Date = Date(requireArguments().getLong("argument_date_ref_time"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(inflater.context).apply { addView(list) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, before list
        // becomes invalid.
        eventViewModel.eventListData.observe(viewLifecycleOwner, ::show)
    }

    private fun show(data: EventListData) {
        // Everything is removed first, so each update redraws the whole page.
        list.removeAllViews()
        val factory = calendarViewModel.cellFactory()
        val first = DateUtils.dayOf(firstDay())
        // Days are counted as whole-day numbers: with first = N and days = 7, the page shows days
        // N through N+6.
        for (day in (first until first + days).map { DateUtils.dateOfDay(it) }) {
            val header = layoutInflater.inflate(R.layout.calendar_day_header, list, false) as TextView
            header.text = DateUtils.format(day, "EEE, d 'de' MMM")
            list.addView(header)
            for (event in data.on(day)) {
                // Each event's view type, chosen by the factory, decides the cell layout, and the
                // factory then binds the event into that cell.
                val cell = factory.createView(factory.viewTypeOf(event), requireContext(), list, false)
                factory.bindView(event, cell)
                list.addView(cell)
            }
        }
    }
}
