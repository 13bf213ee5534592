/*
 * Hosts the month, week and day views in a child container that CalendarNavigator drives, and
 * loads events through the activity-scoped CalendarViewModel. The view model's error, date label
 * and opened day are observed to toggle the error panel, set the title and push the day view. Menu
 * items reset the navigator to a mode, select today, go back or start the new-event screen. The
 * binding lives only between onCreateView and onDestroyView, and every late path checks it before
 * use.
 */
package calendar.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.navigation.ContentFragment
import androidx.fragment.app.activityViewModels
import app.ui.binding.CalendarFragmentBinding
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.features.calendar.create.CalendarAddEventActivity
import br.com.obnelia.appmail.features.calendar.data.CalendarViewMode
import viewmodel.CalendarViewModel
import java.util.Date

/**
 * The calendar tab: the month, week or day view in its container (CalendarNavigator), the events of
 * the account's calendar from the server, and the menu the host forwards (mode, today, new event).
 */
class CalendarFragment : ContentFragment() {
    /**
     * Shared with the month pages, so a day opened from "+N more" reaches this fragment through
     * dayOpened.
     */
    private val calendarViewModel: CalendarViewModel by activityViewModels()
    /**
     * Nullable so onDestroyView can drop the view, and late callbacks then find null.
     */
    private var binding: CalendarFragmentBinding? = null
    /**
     * Built in onViewCreated. The menu and back handlers use it, so they assume the view exists.
     */
    private lateinit var navigator: CalendarNavigator

    /**
     * The binding is saved for the view's lifetime and the root is returned as the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CalendarFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This returns early only if the binding was never set.
        val binding = binding ?: return
        // The calendar widget in the layout stays hidden, and the views are shown in the container
        // instead.
        binding.calendarView.visibility = View.GONE
        binding.layoutError.root.visibility = View.GONE
        // The error panel's button runs the same load as the first display.
        binding.layoutError.actionButton.setOnClickListener { calendarViewModel.load() }
        // The navigator is built before the observers, because the dayOpened observer pushes
        // through it.
        navigator = CalendarNavigator(R.id.fr_calendar_container, calendarViewModel, navigatorListener)
        calendarViewModel.error.observe(viewLifecycleOwner) { message ->
            binding.layoutError.root.visibility = if (message == null) View.GONE else View.VISIBLE
            binding.layoutError.messageText.text = message
        }
        calendarViewModel.dateLabel.observe(viewLifecycleOwner) { label ->
            activity?.title = label
            showTitle(label)
        }
        // A null day is ignored. Any day pushes the day view over the current one, so back returns
        // to it.
        calendarViewModel.dayOpened.observe(viewLifecycleOwner) { day ->
            if (day != null) navigator.push(CalendarViewMode.DAY_VIEW, childFragmentManager)
        }
        // Every new view starts at the month view before the events load.
        navigator.resetTo(CalendarViewMode.MONTH_VIEW, childFragmentManager)
        calendarViewModel.load()
    }

    /** The host came back to the front: the events are read again. */
    override fun onHostResume() {
        // A resume that arrives while the view is gone is skipped.
        if (binding != null) calendarViewModel.load()
    }

    @Deprecated("The host forwards its menu")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only inflates the menu; the clicks arrive through onMenuItemClicked.
        inflater.inflate(R.menu.calendar_menu, menu)
    }

    /**
     * The view modes replace the whole stack, and "today" selects the current date. Home pops one
     * level, and any other id returns false so the host can handle it.
     */
    override fun onMenuItemClicked(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.calendar_month -> navigator.resetTo(CalendarViewMode.MONTH_VIEW, childFragmentManager)
            R.id.calendar_week -> navigator.resetTo(CalendarViewMode.WEEK_VIEW, childFragmentManager)
            R.id.calendar_day -> navigator.resetTo(CalendarViewMode.DAY_VIEW, childFragmentManager)
            R.id.calendar_today -> calendarViewModel.selectDate(Date(), true)
            R.id.calendar_new_event -> newEvent()
            android.R.id.home -> navigator.pop(childFragmentManager)
            else -> return false
        }
        return true
    }

    /** Back leaves a view opened over another (the day opened from "+N more") first. */
    override fun canHandleBack(): Boolean = (calendarViewModel.getSelectionCount().value ?: 0) > 1

    /**
     * Removes the view on top, such as a day pushed from the month.
     */
    override fun handleBack() = navigator.pop(childFragmentManager)

    private fun newEvent() {
        // Until a load has produced a config there is no calendar to create in, so the tap does
        // nothing.
        val config = calendarViewModel.config.value ?: return
        // The new-event screen receives the calendar, the whole config and the selected date as
        // its reference.
        startActivity(Intent(requireContext(), CalendarAddEventActivity::class.java)
            .putExtra("create_calendar_event_param_calendar", config.calendar)
            .putExtra("create_calendar_event_param_config", config)
            .putExtra("create_calendar_event_param_date_ref", calendarViewModel.selectedDate))
    }

    /** Held here: the navigator keeps its listener weakly. */
    private val navigatorListener = object : CalendarNavigator.Listener {
        // Content is dimmed to half opacity while loading and restored afterwards. It does nothing
        // once the binding is gone.
        override fun onLoadingChanged(enabled: Boolean) {
            // This is a property initializer, so the listener exists from construction, before
            // onViewCreated passes it to the navigator.
            binding?.fragmentContainer?.alpha = if (enabled) 0.5f else 1f
        }

        override fun onTransitionFinished() {
            // Rebuilds the menu after each view change, so its items match the view now on top.
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * The menu is refreshed, the stack size is reset to 0 and the binding is dropped, so nothing
     * keeps the destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activity?.invalidateOptionsMenu()
        // A count of 0 makes canHandleBack false until the navigator runs again.
        calendarViewModel.updateBackStackSize(0)
        binding = null
    }
}
