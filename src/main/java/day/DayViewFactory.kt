/*
 * Makes and fills the event cells of the day lists. All events use one cell layout; the view type
 * tells all-day events from timed ones.
 */
package day

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import br.com.obnelia.appmail.R
import datetime.DateUtils
import factory.ViewFactory
import model.EventData
import shared.EventViewModel

/** An event cell: its time (none for all-day events) and subject; a tap selects the event. */
class DayViewFactory(private val eventViewModel: EventViewModel) : ViewFactory {
    override fun viewTypeOf(event: EventData): Int = if (event.event.allDay) ALL_DAY else TIMED

    override fun createView(viewType: Int, context: Context, parent: ViewGroup, attachToParent: Boolean): View =
        LayoutInflater.from(context).inflate(R.layout.calendar_event_cell, parent, attachToParent)

    override fun bindView(event: EventData, view: View) {
        // A timed event reads like "09:30 Reunião"; an all-day event shows the subject only.
        val time = if (event.event.allDay) "" else DateUtils.format(event.start, "HH:mm") + " "
        (view as TextView).text = time + event.title
        // Each bind sets a new listener, so a reused cell selects the event it now shows.
        view.setOnClickListener { eventViewModel.select(event) }
    }

    companion object {
        private const val TIMED = 0
        private const val ALL_DAY = 1
    }
}
