/*
 * Gives the calendar pages each day's occurrences, worked out by the app view model from the whole
 * event list.
 */
package calendar.ui

import app.AppViewModel
import model.EventData
import java.util.Date

/** The account's events as the calendar pages read them, day by day. */
class EventListData(val events: List<EventData>, private val appViewModel: AppViewModel) {
    fun on(day: Date): List<EventData> = appViewModel.occurrencesOn(day, events)
}
