/*
 * Edits an event's fields in a form and saves them through the calendar requests. onCreate reads
 * the extras and seeds one CalendarEventFormData from the passed event or a new one-hour slot.
 * Every form component is bound to that same object. Save sends it with the create or the edit
 * request. On success the event is stored as JSON in calendar_event and posted on EventBus before
 * the screen closes; on failure a toast shows the error and the form stays open.
 */
package br.com.obnelia.appmail.features.calendar.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.mail.account.AccountSession
import app.mail.base.BaseMailActivity
import app.ui.binding.CoordinatorToolbarBinding
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.database.toModel
import br.com.obnelia.appmail.features.calendar.data.CalendarEventFormData
import br.com.obnelia.appmail.model.calendar.CalendarConfig
import br.com.obnelia.appmail.model.calendar.CalendarEvent
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.calendar.CalendarCreateEventRequest
import br.com.obnelia.appmail.requests.retrofit.calendar.CalendarEditEventRequest
import br.com.obnelia.appmail.requests.retrofit.data.calendar.CalendarData
import datetime.DateUtils
import form.FormComponent
import form.SubjectComponent
import form.WhenComponent
import formfields.AttendeesComponent
import formfields.DescriptionComponent
import formfields.WhereComponent
import messages.EditEventMessage
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date

/**
 * Creates an event, or edits the one passed in "detail_calendar_event_param_event": subject, when,
 * description, place and guests. Saved on the server, then stored and announced (EditEventMessage).
 */
class CalendarAddEventActivity : BaseMailActivity(), CalendarCreateEventRequest.Listener, CalendarEditEventRequest.Listener {
    lateinit var binding: CoordinatorToolbarBinding
    private lateinit var calendar: String
    private lateinit var config: CalendarConfig
    private var event: CalendarEvent? = null
    private lateinit var formData: CalendarEventFormData
    private lateinit var components: List<FormComponent>
    private lateinit var whereComponent: WhereComponent
    private lateinit var attendeesComponent: AttendeesComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CoordinatorToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        calendar = intent.getStringExtra("create_calendar_event_param_calendar") ?: "default"
        // The config extra is required, and this non-null cast throws when it is missing; the
        // event and date extras are optional.
        config = intent.getSerializableExtra("create_calendar_event_param_config") as CalendarConfig
        event = intent.getSerializableExtra("detail_calendar_event_param_event") as? CalendarEvent
        val dateRef = intent.getSerializableExtra("create_calendar_event_param_date_ref") as? Date ?: Date()
        // Editing starts from the passed event's fields; with no event, the form opens on a fresh
        // slot of the reference date, which is today when none is given.
        formData = event?.let { CalendarData.Mapper.fromEvent(it) } ?: newForm(dateRef)

        val form = binding.appBar.includedBinding
        whereComponent = WhereComponent(form.eventDetailWhereLayout, this, formData, false)
        attendeesComponent = AttendeesComponent(form.eventDetailGuestsLayout, this, formData, false)
        // The place and guest components are also kept in fields because onActivityResult forwards
        // picker results to them.
        components = listOf(
            SubjectComponent(form.eventDetailSubjectLayout, formData, false),
            WhenComponent(form.eventDetailWhenLayout, formData, null, false),
            DescriptionComponent(form.eventDetailDescriptionLayout, getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager, formData, false),
            whereComponent,
            attendeesComponent
        )
        // This screen only creates or edits, so the form's delete row is hidden.
        form.eventDetailDeleteCell.visibility = View.GONE
    }

    /** A new event starts on the day given at the next full hour, one hour long. */
    private fun newForm(day: Date): CalendarEventFormData {
        val now = DateUtils.calendarOf(Date())
        // Keeps the given day but takes the current hour, zeroes the minutes and below, then adds
        // one hour: at 14:37 the event runs 15:00 to 16:00, and at 23:10 add rolls over to 00:00
        // of the following day.
        val start = DateUtils.calendarOf(day).apply {
            set(Calendar.HOUR_OF_DAY, now[Calendar.HOUR_OF_DAY]); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            add(Calendar.HOUR_OF_DAY, 1)
        }.time
        return CalendarEventFormData(start = start, end = Date(start.time + HOUR))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.calendar_add_event_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.calendar_add_event_save -> save()
            android.R.id.home -> finish()
        }
        return true
    }

    private fun save() {
        showLoading(getString(R.string.calendar_details_saving_progress))
        val body = CalendarData.Mapper.toRequest(formData, calendar, config.timezone)
        // Copied to a local so the null check holds for the call below; its uid tells the edit
        // request which event to change.
        val editing = event
        if (editing == null) CalendarCreateEventRequest(body, this).enqueue()
        else CalendarEditEventRequest(body, this, editing.uid).enqueue()
    }

    override fun onCreateEventSuccess(event: CalendarEvent) = saved(event)

    override fun onEditEventSuccess(uid: String) {
        // The edit callback returns only the uid, so the saved event is the earlier one with the
        // form's values copied over and the subject trimmed.
        val before = event ?: return
        saved(before.copy(
            summary = formData.subject.trim(), start = formData.start.time, end = formData.end.time, allDay = formData.allDay,
            location = formData.location, description = formData.description, attendees = formData.attendees.toList(), rule = formData.rule
        ))
    }

    private fun saved(event: CalendarEvent) {
        hideLoading()
        // Stored under the current account's email; an edit overwrites the earlier copy because
        // calendar_event is keyed by uid and account.
        AppMail.database.calendarEventModelDao().update(event.toModel(AccountSession.currentAccount()))
        EventBus.getDefault().post(EditEventMessage(event))
        finish()
    }

    override fun onCreateEventError(error: Error) = failed(error)

    override fun onEditEventError(uid: String, error: Error) = failed(error)

    private fun failed(error: Error) {
        hideLoading()
        showToast(getString(R.string.calendar_form_error, error.message))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The || stops at the first component that takes the result, so the guests component sees
        // it only when the place component returns false.
        whereComponent.onActivityResult(requestCode, resultCode, data) || attendeesComponent.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * One hour in milliseconds, 60 × 60 × 1000, used as the length of a new event.
         */
        private const val HOUR = 3_600_000L
    }
}
