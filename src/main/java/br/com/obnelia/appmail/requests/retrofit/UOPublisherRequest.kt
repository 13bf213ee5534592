/*
 * Fetches the publisher hub and hands it to a listener set after construction. Its callback
 * listener reads the body as the hub itself, with no result, error or token parts, so no session
 * token is kept and no session is dropped on a refusal. Every request shares the tag
 * "publisher_hub", so cancelling that tag cancels all of them.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.callback.CallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.publisher.HubDetail
import br.com.obnelia.appmail.requests.retrofit.service.PublisherApiService
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import retrofit2.Call
import retrofit2.Response

/** Loads the publisher hub's menu, a plain JSON file beside the services (not a service answer). */
class UOPublisherRequest : UORetrofitBaseRequest<JsonObject, HubDetail>(SERVICE_NAME) {

    companion object {
        const val SERVICE_NAME = "publisher_hub"
    }

    interface Listener {
        fun onSuccess(hubDetail: HubDetail)

        fun onError()
    }

    /**
     * The post reads this reference only when it runs, so call setListener before the answer
     * arrives or the result is dropped.
     */
    private var weakViewListener = WeakReference<Listener>(null)

    private val publisherService = getHttpProvider().create(PublisherApiService::class.java)

    init {
        addCallbackListener(object : CallbackListener<JsonObject> {
            override fun onResponse(response: Response<JsonObject>) {
                val body = response.body()
                // A refused status or an empty body goes through errorAdapter, e.g. a 204 with no
                // body becomes an unknown "HTTP 204" error.
                if (!response.isSuccessful || body == null) return onFailure(errorAdapter.adapt(response))
                val hub = try {
                    Gson().fromJson(body, HubDetail::class.java)
                } catch (e: RuntimeException) {
                    return onFailure(Error.unknown(e.message))
                }
                success(hub)
            }

            override fun onFailure(error: Error) = error(error)

            override fun onCancel() = cancel()
        })
    }

    fun setListener(listener: Listener) {
        weakViewListener = WeakReference(listener)
    }

    override fun doRequest(): Call<JsonObject> = publisherService.getHubDetail()

    override fun error(error: Error) {
        super.error(error)
        executeOnMainThread { weakViewListener.get()?.onError() }
    }

    override fun success(result: HubDetail) {
        executeOnMainThread { weakViewListener.get()?.onSuccess(result) }
    }
}
