/*
 * Without a config, doRequest reads the settings; with one, it sends them to be saved. Either way
 * SimpleJsonCallbackListener maps the result onto ConfigResponse, success takes its config part,
 * and the settings or the error are posted on the main thread to the weakly held listener.
 */
package br.com.obnelia.appmail.requests.retrofit.calendar

import br.com.obnelia.appmail.model.calendar.CalendarConfig
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.UORetrofitBaseRequest
import br.com.obnelia.appmail.requests.retrofit.callback.SimpleJsonCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.calendar.CalendarData
import br.com.obnelia.appmail.requests.retrofit.service.CalendarService
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import retrofit2.Call

/** Reads the account's calendar settings, or saves new ones when given (the answer is the settings kept). */
class CalendarConfigRequest(
    viewListener: Listener,
    private val config: CalendarData.Config? = null
) : UORetrofitBaseRequest<JsonObject, CalendarData.ConfigResponse>(viewListener) {

    interface Listener {
        fun onConfigSuccess(config: CalendarConfig)

        fun onConfigError(error: Error)
    }

    private val weakViewListener = WeakReference(viewListener)

    private val calendarService = getHttpProvider().create(CalendarService::class.java)

    init {
        addCallbackListener(SimpleJsonCallbackListener(this) { Gson().fromJson(it, CalendarData.ConfigResponse::class.java) })
    }

    override fun doRequest(): Call<JsonObject> =
        if (config == null) calendarService.config() else calendarService.config(config)

    override fun error(error: Error) {
        super.error(error)
        executeOnMainThread { weakViewListener.get()?.onConfigError(error) }
    }

    override fun success(result: CalendarData.ConfigResponse) {
        // An answer without config, such as an empty result, becomes this request's error, so the
        // screen gets onConfigError; it doesn't pass through the callback listener, so no session
        // is dropped.
        val kept = result.config ?: return error(Error.unknown("no config"))
        executeOnMainThread { weakViewListener.get()?.onConfigSuccess(kept) }
    }
}
