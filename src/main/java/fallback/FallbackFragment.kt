/*
 * Shows the schedule mode by placing a day-events fragment in a plain frame. Each date jump
 * replaces it with a new one built from that date, and tapped events go to openEventDetail.
 */
package fallback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import calendar.ui.CalendarBaseFragment
import calendar.ui.openEventDetail
import datetime.DateUtils
import fragments.DayEventsFragment
import model.EventData
import java.util.Date

/** The schedule: the seven days from the day shown, as a list. */
internal class FallbackFragment : CalendarBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        calendarViewModel.setCellFactory(viewFactory)
        // The label stays the month and year of the selected date and is set only here.
        calendarViewModel.setDateLabel(DateUtils.formatLabel(calendarViewModel.selectedDate))
        onDateReference(calendarViewModel.selectedDate)
    }

    override fun onEventClicked(event: EventData?) = openEventDetail(event)

    override fun onDateReference(date: Date) {
        val page = DayEventsFragment().apply { arguments = Bundle().apply { putLong("argument_date_ref_time", date.time) } }
        // Replaces the previous list; the commit runs asynchronously.
        childFragmentManager.beginTransaction().replace(requireView().id, page).commit()
    }

    /**
     * The hour is dropped, and the list is rebuilt from the date given.
     */
    override fun onHourReference(date: Date) = onDateReference(date)
}
