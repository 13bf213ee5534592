/*
 * Lists a calendar's events: calendar and time zone go to CalendarService.listEvents,
 * SimpleJsonCallbackListener maps the result onto EventsResponse, and success passes the cleaned
 * list on the main thread to the weakly held listener.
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

/** Lists the events of a calendar, times in the given time zone. */
class CalendarEventsRequest(
    private val calendar: String,
    private val timezone: String,
    viewListener: Listener
) : UORetrofitBaseRequest<JsonObject, CalendarData.EventsResponse>(viewListener) {

    interface Listener {
        fun onEventsSuccess(events: List<CalendarEvent>)

        fun onEventsError(error: Error)
    }

    private val weakViewListener = WeakReference(viewListener)

    private val calendarService = getHttpProvider().create(CalendarService::class.java)

    init {
        addCallbackListener(SimpleJsonCallbackListener(this) { Gson().fromJson(it, CalendarData.EventsResponse::class.java) })
    }

    override fun doRequest(): Call<JsonObject> = calendarService.listEvents(calendar, timezone)

    override fun error(error: Error) {
        super.error(error)
        // super.error logs; the screen then gets the error on the main thread.
        executeOnMainThread { weakViewListener.get()?.onEventsError(error) }
    }

    override fun success(result: CalendarData.EventsResponse) {
        // A missing list gives an empty one and null entries are dropped, e.g. [a, null, b]
        // becomes [a, b], so the listener always gets a list, possibly empty.
        val events = result.events.orEmpty().filterNotNull()
        executeOnMainThread { weakViewListener.get()?.onEventsSuccess(events) }
    }
}
