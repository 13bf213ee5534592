/*
 * Asks CalendarService.deleteEvent to remove one event by uid and calendar; EmptyCallbackListener
 * ends in success(Unit) or error, and the outcome is posted on the main thread to the weakly held
 * listener.
 */
package br.com.obnelia.appmail.requests.retrofit.calendar

import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.UORetrofitBaseRequest
import br.com.obnelia.appmail.requests.retrofit.callback.EmptyCallbackListener
import br.com.obnelia.appmail.requests.retrofit.service.CalendarService
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import retrofit2.Call

/** Deletes the event uid of a calendar. */
class CalendarDeleteEventRequest(
    private val uid: String,
    private val calendar: String,
    viewListener: Listener
) : UORetrofitBaseRequest<JsonObject, Unit>(viewListener) {

    interface Listener {
        fun onDeleteEvent(uid: String)

        fun onDeleteEventError(uid: String, error: Error)
    }

    private val weakViewListener = WeakReference(viewListener)

    private val calendarService = getHttpProvider().create(CalendarService::class.java)

    init {
        // The answer's result is ignored; only a refused status or an error part matters.
        addCallbackListener(EmptyCallbackListener(this))
    }

    override fun doRequest(): Call<JsonObject> = calendarService.deleteEvent(uid, calendar)

    override fun error(error: Error) {
        super.error(error)
        // Both callbacks carry the uid, so one listener deleting several events can tell which one
        // answered.
        executeOnMainThread { weakViewListener.get()?.onDeleteEventError(uid, error) }
    }

    override fun success(result: Unit) {
        executeOnMainThread { weakViewListener.get()?.onDeleteEvent(uid) }
    }
}
