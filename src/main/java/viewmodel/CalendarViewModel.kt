/*
 * Loading chains two requests: the config request first, then on its success an events request
 * using the config's calendar and timezone. Each event is saved to the database before the list is
 * published. The view model registers with EventBus when created and unregisters when cleared, so
 * edit and delete messages rerun load. Errors from either request go to error, which load clears
 * first.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mail.account.AccountSession
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.database.toModel
import br.com.obnelia.appmail.model.calendar.CalendarConfig
import br.com.obnelia.appmail.model.calendar.CalendarEvent
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.calendar.CalendarConfigRequest
import br.com.obnelia.appmail.requests.retrofit.calendar.CalendarEventsRequest
import factory.ViewFactory
import messages.DeleteEventMessage
import messages.EditEventMessage
import model.EventData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/**
 * The calendar tab's state: the account's calendar settings and events from the server (stored on
 * the device as they arrive), the day shown, the header label and the depth of the mode stack.
 * A created, edited or deleted event reloads the list.
 */
class CalendarViewModel : ViewModel(), CalendarConfigRequest.Listener, CalendarEventsRequest.Listener {
    val events = MutableLiveData<List<EventData>?>()
    val config = MutableLiveData<CalendarConfig?>()
    val error = MutableLiveData<String?>()
    val dateLabel = MutableLiveData<String>()
    val dateRefSelected = MutableLiveData<Date?>()
    val hourRefSelected = MutableLiveData<Date?>()
    /** Set when a day is to be opened in the day view; cleared once the tab has it. */
    val dayOpened = MutableLiveData<Date?>()
    /**
     * Starts at 0 and is exposed read-only through getSelectionCount.
     */
    private val backStackSize = MutableLiveData(0)
    /**
     * Callers can read it, but only selectDate changes it.
     */
    var selectedDate: Date = Date()
        private set
    private var factory: ViewFactory? = null

    init {
        EventBus.getDefault().register(this)
    }

    fun load() {
        error.value = null
        CalendarConfigRequest(this).enqueue()
    }

    override fun onConfigSuccess(config: CalendarConfig) {
        this.config.value = config
        CalendarEventsRequest(config.calendar, config.timezone, this).enqueue()
    }

    override fun onConfigError(error: Error) {
        this.error.value = error.message
    }

    override fun onEventsSuccess(events: List<CalendarEvent>) {
        val account = AccountSession.currentAccount()
        // Events are stored one by one for the current account on the listener's thread, before
        // the LiveData is updated.
        events.forEach { AppMail.database.calendarEventModelDao().update(it.toModel(account)) }
        this.events.value = events.map { EventData.of(it) }
    }

    override fun onEventsError(error: Error) {
        this.error.value = error.message
    }

    /**
     * Delivered on the main thread because load sets LiveData values directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventDeleted(message: DeleteEventMessage) = load()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventEdited(message: EditEventMessage) = load()

    fun setDateLabel(label: String) {
        dateLabel.value = label
    }

    /** Records the day shown; moveTo also moves the open view to it. */
    fun selectDate(date: Date, moveTo: Boolean) {
        selectedDate = date
        // Without moveTo only selectedDate changes, and no observer is notified.
        if (moveTo) dateRefSelected.value = date
    }

    fun openDay(date: Date) {
        selectDate(date, true)
        dayOpened.value = date
        // The value is set and then cleared. Observers active now open the day, and later
        // observers get null instead of reopening it.
        dayOpened.value = null
    }

    fun setCellFactory(factory: ViewFactory) {
        this.factory = factory
    }

    /**
     * Throws if setCellFactory has not been called first.
     */
    fun cellFactory(): ViewFactory = factory!!

    fun updateBackStackSize(size: Int) {
        backStackSize.value = size
    }

    /** The depth of the calendar's mode stack: more than one shows the back arrow. */
    fun getSelectionCount(): LiveData<Int> = backStackSize

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }
}
