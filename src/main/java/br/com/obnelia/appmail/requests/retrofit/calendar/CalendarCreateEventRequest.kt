/*
 * Sends the new event through CalendarService.createEvent; SimpleJsonCallbackListener maps the
 * result onto EventResponse, and success takes its event part. The created event, or the error, is
 * posted on the main thread to the weakly held listener.
 */
package br.com.obnelia.appmail.requests.retrofit.calendar

import br.com.obnelia.appmail.model.calendar.CalendarEvent
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.UORetrofitBaseRequest
import br.com.obnelia.appmail.requests.retrofit.callback.SimpleJsonCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.calendar.CalendarData
import br.com.obnelia.appmail.requests.retrofit.service.CalendarService
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import retrofit2.Call

/** Creates an event; the server answers with it, uid given. */
class CalendarCreateEventRequest(
    private val event: CalendarData.CreateOrEditEvent,
    viewListener: Listener
) : UORetrofitBaseRequest<JsonObject, CalendarData.EventResponse>(viewListener) {

    interface Listener {
        fun onCreateEventSuccess(event: CalendarEvent)

        fun onCreateEventError(error: Error)
    }

    /**
     * Weak, so a closed screen can be collected while the call is in flight; it then gets no
     * callback.
     */
    private val weakViewListener = WeakReference(viewListener)

    private val calendarService = getHttpProvider().create(CalendarService::class.java)

    init {
        addCallbackListener(SimpleJsonCallbackListener(this) { Gson().fromJson(it, CalendarData.EventResponse::class.java) })
    }

    override fun doRequest(): Call<JsonObject> = calendarService.createEvent(event)

    override fun error(error: Error) {
        super.error(error)
        executeOnMainThread { weakViewListener.get()?.onCreateEventError(error) }
    }

    override fun success(result: CalendarData.EventResponse) {
        // A result without an event becomes an unknown "no event" error, logged by super.error and
        // reported through onCreateEventError, so the listener gets exactly one of its two
        // callbacks.
        val created = result.event ?: return error(Error.unknown("no event"))
        executeOnMainThread { weakViewListener.get()?.onCreateEventSuccess(created) }
    }
}
