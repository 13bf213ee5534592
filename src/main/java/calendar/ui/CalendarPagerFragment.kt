/*
 * Shows one calendar mode as a horizontal pager of dates, using an adapter supplied by a subclass.
 * The subclass maps dates to pages and back and gives each date's label; this class ties them
 * together. When the view is created it hands the cell factory to the shared view model, sets the
 * adapter, keeps the header label in step with the selected page and jumps to the view model's
 * selected date. Later date or hour jumps go to that date's page, and tapped events open their
 * detail screen through openEventDetail.
 */
package calendar.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import br.com.obnelia.appmail.features.calendar.detail.CalendarDetailEventActivity
import model.EventData
import java.io.Serializable
import java.util.Date

/**
 * A calendar mode shown as a pager of dates: each mode gives its adapter, the position of a date
 * and the label of a position. An event tapped on a page opens its detail.
 */
internal abstract class CalendarPagerFragment : CalendarBaseFragment() {
    /**
     * Set in onCreateView, so it must not be read before the view exists.
     */
    lateinit var pager: ViewPager2

    abstract fun createAdapter(): FragmentStateAdapter
    abstract fun positionOf(date: Date): Int
    abstract fun dateOf(position: Int): Date
    abstract fun labelOf(date: Date): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager2(inflater.context).also { pager = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cell factory reaches the shared view model before the adapter is set and before any
        // page is made.
        calendarViewModel.setCellFactory(viewFactory)
        pager.adapter = createAdapter()
        // Registered before the first jump, so a page selected by that jump sets the header label.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                calendarViewModel.setDateLabel(labelOf(dateOf(position)))
            }
        })
        // Jumps straight to the selected date's page without animation; the adapter is already
        // set, so the position can land.
        pager.setCurrentItem(positionOf(calendarViewModel.selectedDate), false)
    }

    override fun onEventClicked(event: EventData?) = openEventDetail(event)

    override fun onDateReference(date: Date) {
        pager.setCurrentItem(positionOf(date), false)
    }

    /**
     * Only the day of the date counts: the pager moves to that day's page and the hour is not
     * used.
     */
    override fun onHourReference(date: Date) = onDateReference(date)
}

/** Opens the detail of the occurrence tapped, with the calendar's settings and the day it was tapped on. */
internal fun CalendarBaseFragment.openEventDetail(event: EventData?) {
    // Nothing opens until the calendar's settings are loaded, and nothing opens for a null event.
    val config = calendarViewModel.config.value ?: return
    event ?: return
    // The cast throws ClassCastException when event.event is not Serializable.
    startActivity(Intent(requireContext(), CalendarDetailEventActivity::class.java)
        .putExtra("create_calendar_event_param_calendar", config.calendar)
        .putExtra("create_calendar_event_param_config", config)
        .putExtra("create_calendar_event_param_date_ref", event.start)
        .putExtra("detail_calendar_event_param_event", event.event as Serializable))
}
