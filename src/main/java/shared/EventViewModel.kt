/*
 * Holds shared state of the calendar pages: the event list, a cell factory set through init, and a
 * one-shot signal for the tapped event.
 */
package shared

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import calendar.ui.EventListData
import factory.ViewFactory
import model.EventData

/** The events the calendar pages show, the cells they are drawn with, and the event tapped. */
class EventViewModel : ViewModel() {
    val eventListData = MutableLiveData<EventListData>()
    private val selected = MutableLiveData<EventData?>()
    val eventSelected: LiveData<EventData?> = selected
    var viewFactory: ViewFactory? = null
        private set

    fun init(viewFactory: ViewFactory) {
        this.viewFactory = viewFactory
    }

    /** Delivered once: the value is cleared after the observers had it. */
    fun select(event: EventData) {
        // The value is set and then cleared on the main thread. Observers active now see the
        // event, while one attaching later sees null instead of replaying the tap.
        selected.value = event
        selected.value = null
    }
}
