/*
 * Runs the event detail screen. showEvent fills the form components from one CalendarEvent and
 * hides empty cells. The delete paths remove either the whole event or, for an event with a rule,
 * one occurrence chosen in a dialog. showEvent must run before the other entry points, because it
 * sets the lateinit fields they read. Whole deletes go through CalendarDeleteEventRequest and
 * occurrence deletes through CalendarEditEventRequest, with this presenter as listener of both. A
 * shared resent flag allows one retry after a failure, and each success posts an EventBus message,
 * updates the local database for the current account and finishes the activity.
 */
package app.calendar.detail

import app.analytics.AnalyticsAction
import app.mail.account.AccountSession
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.features.calendar.create.CalendarAddEventActivity
import br.com.obnelia.appmail.features.calendar.data.CalendarEventFormData
import br.com.obnelia.appmail.model.calendar.CalendarConfig
import br.com.obnelia.appmail.model.calendar.CalendarEvent
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.calendar.CalendarDeleteEventRequest
import br.com.obnelia.appmail.requests.retrofit.calendar.CalendarEditEventRequest
import br.com.obnelia.appmail.requests.retrofit.data.calendar.CalendarData
import br.com.obnelia.appmail.database.toModel
import app.ui.binding.FrameIncludeBinding
import app.ui.binding.RadioChoiceBinding
import form.FormComponent
import form.SubjectComponent
import form.WhenComponent
import formfields.AttendeesComponent
import formfields.DescriptionComponent
import formfields.WhereComponent
import app.logging.AppLogger
import messages.DeleteEventMessage
import messages.EditEventMessage
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Date

/**
 * Presenter for the detail screen of a calendar event
 */
class CalendarEventDetailPresenter(): CalendarEventContract,
    CalendarDeleteEventRequest.Listener,
    CalendarEditEventRequest.Listener {

    /**
     * Each method reads the activity through get() and skips its UI work when the reference has
     * been cleared.
     */
    private lateinit var weakView : WeakReference<CalendarDetailActivity>

    private  lateinit var components :List<FormComponent>
    private  lateinit var calendar: String
    private  lateinit var config: CalendarConfig
    private  lateinit var whereComponent: WhereComponent
    private  lateinit var attendeeComponent:AttendeesComponent
    private  lateinit var event: CalendarEvent
    /**
     * Date of the occurrence being shown; it is passed on to the edit screen and added to the
     * rule's excluded dates when one occurrence is deleted.
     */
    private var referenceDate: Date? = null
    /**
     * Kept so that either dialog button can dismiss the recurrence choice dialog after it has been
     * shown.
     */
    private var dialog: AlertDialog? = null
    /**
     * Set on the first failure so the next failure shows a toast instead of retrying. Nothing in
     * this class sets it back to false, so one presenter allows at most one retry across both
     * request kinds.
     */
    private var resent = false

    /**
     * The same instance is handed to every component built in showEvent, and deleteOccurrence
     * edits and sends it.
     */
    private var formData:  CalendarEventFormData = CalendarEventFormData()



    override fun showEvent(
        binding: FrameIncludeBinding,
        view: CalendarDetailActivity,
        calendar: String,
        config: CalendarConfig,
        referenceDate: Date?,
        event: CalendarEvent
    ) {
        weakView = WeakReference(view)
        this.calendar = calendar
        this.config = config
        this.referenceDate = referenceDate
        this.event = event
        // Replaced before any component is built, so all of them receive the mapping of this
        // event.
        formData = CalendarData.Mapper.fromEvent(event)

        whereComponent = WhereComponent(binding.includedBinding.eventDetailWhereLayout, view, formData, true)
        attendeeComponent = AttendeesComponent(binding.includedBinding.eventDetailGuestsLayout, view, formData, true)
        // The as? cast yields null instead of throwing when the service is not an
        // InputMethodManager, and DescriptionComponent then receives null.
        val manager = view.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

        components = listOf(
            SubjectComponent(binding.includedBinding.eventDetailSubjectLayout, formData),
            WhenComponent(binding.includedBinding.eventDetailWhenLayout, formData, referenceDate),
            DescriptionComponent(binding.includedBinding.eventDetailDescriptionLayout, manager, formData, true),
            whereComponent,
            attendeeComponent
        )
        //Empty fields are not displayed on the detail screen
        binding.includedBinding.eventDetailDescriptionCell.visibility =
            if (formData.description != "") View.VISIBLE else View.GONE
        // Location is hidden only when it is null, while description is hidden when it equals the
        // empty string.
        binding.includedBinding.eventDetailWhereCell.visibility =
            if (formData.location != null) View.VISIBLE else View.GONE
        binding.includedBinding.eventDetailGuestsCell.visibility =
            if (formData.attendees.isEmpty()) View.GONE else View.VISIBLE

        // Same path as delete(): a non-recurring event is deleted at once and a recurring one
        // opens the choice dialog.
        binding.includedBinding.eventDetailDeleteLayout.deleteButton.setOnClickListener {
            requestDelete(event.uid)
        }
    }

    override fun openEditScreen(view: CalendarDetailActivity) {
        val intent = Intent(view, CalendarAddEventActivity::class.java)
        intent.putExtra("create_calendar_event_param_calendar", calendar)
        intent.putExtra("create_calendar_event_param_config", config)
        // The cast selects the Serializable overload of putExtra.
        intent.putExtra("detail_calendar_event_param_event", event as Serializable)
        // The date extra is added only when a reference date exists, so the edit screen may
        // receive no date at all.
        referenceDate?.let{
            intent.putExtra("create_calendar_event_param_date_ref", it)
        }
        trackAction("calendario_editar_evento")
        view.startActivity(intent)
    }

    override fun delete(view: CalendarDetailActivity) = requestDelete(event.uid)

    /**
     * Returns without doing anything when the activity is gone. An event whose rule is null goes
     * straight to deleteEvent; otherwise the user picks between the whole series and this
     * occurrence.
     */
    fun requestDelete(uid:String) {
        val view = weakView.get() ?: return
        if(event.rule == null) {
            deleteEvent(uid)
            return
        }
        val binding = RadioChoiceBinding.inflate(view.layoutInflater)
        // The positive button only closes the dialog, and the negative button carries out the
        // checked choice.
        binding.positiveButton.setOnClickListener { dismissDialog(this,it) }
        binding.negativeButton.setOnClickListener { confirmDeleteChoice(binding,this, uid, it) }
        dialog = AlertDialog.Builder(view).setView(binding.root).create()
        dialog?.show()
    }

    private fun deleteEvent(uid:String){
        val view = weakView.get()
        view?.showLoading(view.getString(R.string.calendar_details_saving_progress))
        // The result arrives in onDeleteEvent or onDeleteEventError on this presenter.
        CalendarDeleteEventRequest(uid,calendar, this).enqueue()
        trackAction("calendario_apagar_evento")
    }

    private fun deleteOccurrence(uid: String){
        val view = weakView.get()
        view?.showLoading(view.getString(R.string.calendar_details_saving_progress))
        // An occurrence is removed by adding the reference date to the rule's excluded dates and
        // sending an edit (once, also when the edit is sent again). That is why the edit callbacks
        // close this flow. If there is no rule, the form is sent unchanged.
        formData.rule?.excludedDates?.takeIf { referenceDate !in it }?.add(referenceDate!!)
        // The rule, including any newly excluded date, is serialized with the calendar's timezone.
        val requestBody = CalendarData.Mapper.toRequest(formData, calendar, config.timezone)
        CalendarEditEventRequest(requestBody, this, uid).enqueue()
        trackAction("calendario_apagar_ocorrencia")
    }

    // Logs the failure and sends the same request again, once; a second failure is shown
    private fun handleDeleteError(uid:String, error: Error, deletedEvent:Boolean = true){
        // If the activity is gone, nothing is logged and no retry is made, and resent stays
        // unchanged.
        val view = weakView.get() ?: return
        view.hideLoading()
        AppLogger.e("onCreateEventError", "Error to delete event", Throwable(error.message))
        if (resent) return view.showToast(view.getString(R.string.calendar_details_delete_error, error.message))
        resent = true
        // deletedEvent picks which request to resend. For example, a first delete failure sets
        // resent and calls deleteEvent again, and a second failure shows the toast.
        if(deletedEvent)
            deleteEvent(uid)
        else
            deleteOccurrence(uid)
    }

    private fun closeScreen(){
        val view = weakView.get()
        view?.hideLoading()
        view?.finish()
    }

    /**
     * Does nothing when the activity is gone, since the screen value comes from the activity.
     */
    private fun trackAction(action:String, actionType:AnalyticsAction= AnalyticsAction.ACAO_USUARIO){
        val view = weakView.get()
        if (view!=null){
            AppMail.analytics.trackEvent(view.screen, action, actionType)
        }
    }

    /**
     * Tells listeners, removes the stored row for the current account, then closes the screen.
     */
    override fun onDeleteEvent(uid: String) {
        EventBus.getDefault().post(DeleteEventMessage(uid))
        AppMail.database.calendarEventModelDao()
            .delete(uid, AccountSession.currentAccount())
        closeScreen()
    }

    override fun onDeleteEventError(uid: String, error: Error) {
        handleDeleteError(uid, error, true)
    }

    override fun onEditEventError(uid: String, error: Error) {
        // This presenter sends edits only to delete an occurrence, so an edit failure is retried
        // as an occurrence delete.
        handleDeleteError(uid, error, false)
    }

    /**
     * Publishes and stores the event with the occurrence taken out of its rule, then closes the screen.
     */
    override fun onEditEventSuccess(uid: String) {
        // Every other field stays as loaded; only the rule is taken from formData.
        val edited = event.copy(rule = formData.rule)
        EventBus.getDefault().post(EditEventMessage(edited))
        AppMail.database.calendarEventModelDao()
            .update(edited.toModel(AccountSession.currentAccount()))
        closeScreen()
    }

    private fun dismissDialog(
        presenter: CalendarEventDetailPresenter,
        @Suppress("UNUSED_PARAMETER") view:View) {
        presenter.dialog?.dismiss()
    }

    private fun confirmDeleteChoice(
        binding: RadioChoiceBinding,
        presenter: CalendarEventDetailPresenter,
        uid: String,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        // If no option is checked, no request is sent, but the dialog is still dismissed. optionB
        // removes one occurrence and optionA removes the whole event.
        when (binding.optionGroup.checkedRadioButtonId) {
            binding.optionB.id -> presenter.deleteOccurrence(uid)
            binding.optionA.id -> presenter.deleteEvent(uid)
        }
        presenter.dialog?.dismiss()
    }
}
