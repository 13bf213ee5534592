/*
 * Base for calendar screens that forwards updates from the activity-wide calendar, event and date
 * view models to subclass hooks. Observers are added in onStart and removed in onStop, both on
 * viewLifecycleOwner. onViewCreated must run first, because each loaded event list hands the view
 * factory it builds to the event view model. selectDate stores a date and pushes its label and
 * selection to calendarViewModel.
 */
package calendar.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.AppViewModel
import day.DayViewFactory
import factory.ViewFactory
import model.EventData
import org.koin.android.ext.android.inject
import shared.DateViewModel
import shared.EventViewModel
import shared.ReminderViewModel
import datetime.DateUtils
import viewmodel.CalendarViewModel
import java.util.Date

internal abstract class CalendarBaseFragment : Fragment() {
    private val appViewModel: AppViewModel by inject()
    /**
     * Created on first read from the activity's ViewModelProvider, so fragments of the same
     * activity share one instance of each.
     */
    val calendarViewModel: CalendarViewModel by lazy { createCalendarViewModel(this) }
    val eventViewModel: EventViewModel by lazy { createEventViewModel(this) }
    val reminderViewModel: ReminderViewModel by lazy { createReminderViewModel(this) }
    val dateViewModel: DateViewModel by lazy { createDateViewModel(this) }
    /**
     * Set in onViewCreated and rebuilt with each new view; reading it before then throws.
     */
    lateinit var viewFactory: ViewFactory
    var selectedDate: Date = Date()

    override fun onStart() {
        super.onStart()
        observeViewModels()
    }

    override fun onStop() {
        super.onStop()
        removeObservers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewFactory = DayViewFactory(eventViewModel)
    }

    private fun observeViewModels() {
        // Each start registers new observer objects, so without the removal in onStop they would
        // pile up over repeated start and stop cycles.
        calendarViewModel.events.observe(viewLifecycleOwner, ::onListLoaded)
        dateViewModel.dateSelected.observe(viewLifecycleOwner, ::onDateSelected)
        eventViewModel.eventSelected.observe(viewLifecycleOwner, ::onEventSelected)
        calendarViewModel.dateRefSelected.observe(viewLifecycleOwner) { onDateRef(it) }
        calendarViewModel.hourRefSelected.observe(viewLifecycleOwner) { onHourRef(it) }
    }

    private fun onListLoaded(events: List<EventData>?) {
        // A null list throws at the !! assertion; otherwise it is wrapped with appViewModel into
        // EventListData.
        eventViewModel.init(viewFactory)
        eventViewModel.eventListData.setValue(EventListData(events!!, appViewModel))
    }

    private fun onDateSelected(date: Date?) {
        Log.d("onSelectedDate", "date=$date")
        // The date and hour handlers assert non-null the same way, so a null emission throws
        // instead of reaching selectDate or the hooks.
        selectDate(date!!)
    }

    private fun onEventSelected(event: EventData?) {
        Log.d("onEventSelected", "id=${event?.id}, title=${event?.title}")
        onEventClicked(event)
    }

    private fun onDateRef(date: Date?) {
        Log.d("onDateRef", "date=$date")
        onDateReference(date!!)
    }

    private fun onHourRef(date: Date?) {
        Log.d("onHourRef", "date=$date")
        onHourReference(date!!)
    }

    private fun removeObservers() {
        calendarViewModel.events.removeObservers(viewLifecycleOwner)
        dateViewModel.dateSelected.removeObservers(viewLifecycleOwner)
        eventViewModel.eventSelected.removeObservers(viewLifecycleOwner)
        calendarViewModel.dateRefSelected.removeObservers(viewLifecycleOwner)
        calendarViewModel.hourRefSelected.removeObservers(viewLifecycleOwner)
    }

    /**
     * onEventClicked may get null; the two date hooks get the referenced dates from
     * calendarViewModel.
     */
    abstract fun onEventClicked(event: EventData?)
    abstract fun onDateReference(date: Date)
    abstract fun onHourReference(date: Date)

    /**
     * An override that skips super leaves selectedDate, the label and the selection unchanged.
     */
    open fun selectDate(date: Date) {
        selectedDate = date
        calendarViewModel.setDateLabel(DateUtils.formatLabel(selectedDate))
        calendarViewModel.selectDate(selectedDate, true)
    }

    companion object {
        private fun createCalendarViewModel(fragment: CalendarBaseFragment): CalendarViewModel {
            // requireActivity throws if the fragment is not attached when the lazy property is
            // first read.
            return ViewModelProvider(fragment.requireActivity())[CalendarViewModel::class.java]
        }

        private fun createEventViewModel(fragment: CalendarBaseFragment): EventViewModel {
            return ViewModelProvider(fragment.requireActivity())[EventViewModel::class.java]
        }

        private fun createReminderViewModel(fragment: CalendarBaseFragment): ReminderViewModel {
            return ViewModelProvider(fragment.requireActivity())[ReminderViewModel::class.java]
        }

        private fun createDateViewModel(fragment: CalendarBaseFragment): DateViewModel {
            return ViewModelProvider(fragment.requireActivity())[DateViewModel::class.java]
        }
    }
}
