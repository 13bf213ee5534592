/*
 * Sends the event under the uid it replaces through CalendarService.editEvent;
 * EmptyCallbackListener ends in success(Unit) or error, both posted on the main thread to the
 * weakly held listener with the uid.
 */
package br.com.obnelia.appmail.requests.retrofit.calendar

import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.UORetrofitBaseRequest
import br.com.obnelia.appmail.requests.retrofit.callback.EmptyCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.calendar.CalendarData
import br.com.obnelia.appmail.requests.retrofit.service.CalendarService
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import retrofit2.Call

/** Replaces the event uid with the given one (an occurrence taken out is a rule's excluded date). */
class CalendarEditEventRequest(
    private val event: CalendarData.CreateOrEditEvent,
    viewListener: Listener,
    private val uid: String
) : UORetrofitBaseRequest<JsonObject, Unit>(viewListener) {

    interface Listener {
        fun onEditEventSuccess(uid: String)

        fun onEditEventError(uid: String, error: Error)
    }

    private val weakViewListener = WeakReference(viewListener)

    private val calendarService = getHttpProvider().create(CalendarService::class.java)

    init {
        // Only the outcome is read; the edited event is not handed back to the listener.
        addCallbackListener(EmptyCallbackListener(this))
    }

    override fun doRequest(): Call<JsonObject> = calendarService.editEvent(uid, event)

    override fun error(error: Error) {
        super.error(error)
        // Each callback carries the uid, so a screen with several edits in flight can match the
        // answers.
        executeOnMainThread { weakViewListener.get()?.onEditEventError(uid, error) }
    }

    override fun success(result: Unit) {
        executeOnMainThread { weakViewListener.get()?.onEditEventSuccess(uid) }
    }
}
