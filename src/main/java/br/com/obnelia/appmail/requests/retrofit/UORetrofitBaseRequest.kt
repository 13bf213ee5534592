/*
 * Base of every request: a subclass's property initializers call getHttpProvider, which builds the
 * Retrofit once with one ServiceInterceptor for getEmail(), and its init block registers the
 * callback listeners. enqueue asks doRequest for the call, records it in UORequisitionCollection
 * under the tag, and hands the response, failure or cancel to every listener, which end in success
 * or error. Subclasses post their outcome to the main thread with executeOnMainThread.
 */
package br.com.obnelia.appmail.requests.retrofit

import app.network.NetworkMonitor
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.logging.AppLogger
import app.mail.account.AccountSession
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.OAuthLoginActivity
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.adapter.Adapter
import br.com.obnelia.appmail.requests.retrofit.adapter.ResponseErrorAdapter
import br.com.obnelia.appmail.requests.retrofit.callback.CallbackListener
import br.com.obnelia.appmail.requests.retrofit.callback.Listener
import br.com.obnelia.appmail.requests.retrofit.helper.UOEnvironmentHelper
import br.com.obnelia.appmail.requests.retrofit.http.HttpClient
import br.com.obnelia.appmail.requests.retrofit.http.ServiceInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * One call to the app's server. The subclass builds the Call (doRequest) and registers a callback
 * listener that reads the answer and ends in success(To) or error(Error); enqueue sends it. The
 * tag is the view listener (or the service name when there is none): UORequisitionCollection
 * cancels the calls of a tag.
 */
abstract class UORetrofitBaseRequest<From, To>(private val tag: Any) : UORequest<From>, Listener<To> {

    /**
     * Insertion order, so listeners run in the order added; a second listener under the same key
     * replaces the first.
     */
    private val callbackListeners = LinkedHashMap<Any, CallbackListener<From>>()

    /**
     * Built on first use, while the subclass's properties initialize; Kotlin sets constructor
     * properties first, so an overriding getEmail() that returns one is ready by then.
     */
    private val retrofit by lazy { getHttpProviderBuilder().build() }

    /** The account the call is made for; its session goes in the headers. */
    open fun getEmail(): String = AccountSession.currentEmail()

    /** The base URL as Retrofit takes it, ending with '/'; the services' paths replace its path. */
    override fun getUrl(): String = UOEnvironmentHelper.getBaseUrl().trimEnd('/') + "/"

    override fun getTag(): Any = tag

    /**
     * newBuilder shares the base client's connection pool and dispatcher; interceptors added here
     * stay on this request's client only.
     */
    override fun getClientBuilder(): OkHttpClient.Builder = HttpClient.client.newBuilder()

    override fun getInterceptors(): List<Interceptor> = listOf(ServiceInterceptor(getEmail()))

    override fun getConverter(): Converter.Factory = GsonConverterFactory.create()

    override fun getErrorAdapter(): Adapter<Response<From>, Error> = ResponseErrorAdapter()

    override fun getHttpProviderBuilder(): Retrofit.Builder {
        val client = getClientBuilder().apply { getInterceptors().forEach { addInterceptor(it) } }.build()
        return Retrofit.Builder().baseUrl(getUrl()).client(client).addConverterFactory(getConverter())
    }

    override fun getHttpProvider(): Retrofit = retrofit

    override fun getCallbackListeners(): Map<Any, CallbackListener<From>> = callbackListeners

    override fun addCallbackListener(tag: Any, listener: CallbackListener<From>) {
        callbackListeners[tag] = listener
    }

    /**
     * The listener is its own key, so adding it twice keeps one entry.
     */
    fun addCallbackListener(listener: CallbackListener<From>) = addCallbackListener(listener, listener)

    override fun removeCallbackListener(tag: Any) {
        callbackListeners.remove(tag)
    }

    override fun enqueue() {
        val call = try {
            // A call that can't be built goes straight to error(): it is never registered and no
            // callback listener, so no invalidSession, sees it.
            doRequest()
        } catch (e: Exception) {
            error(Error.unknown(e.message))
            return
        }
        // Registered before sending, so cancel(tag) reaches it while in flight.
        UORequisitionCollection.getInstance().add(tag, call)
        call.enqueue(object : Callback<From> {
            override fun onResponse(call: Call<From>, response: Response<From>) {
                // Unregistered first, so a later cancel(tag) no longer touches a finished call.
                UORequisitionCollection.getInstance().remove(tag, call)
                // Any answer, even a refused status, shows the server was reached.
                NetworkMonitor.report(true)
                // A copy, so a listener that adds or removes listeners while running doesn't break
                // this loop.
                callbackListeners.values.toList().forEach { it.onResponse(response) }
            }

            override fun onFailure(call: Call<From>, t: Throwable) {
                UORequisitionCollection.getInstance().remove(tag, call)
                val listeners = callbackListeners.values.toList()
                // OkHttp reports a cancel as a failure, so isCanceled is checked first; otherwise
                // a cancel would read as a lost connection.
                if (call.isCanceled) {
                    listeners.forEach { it.onCancel() }
                } else {
                    // An answer that never came is a missing connection; anything else is unknown.
                    val error = if (t is IOException) Error.withoutConnection() else Error.unknown(t.message)
                    if (t is IOException) NetworkMonitor.report(false)
                    listeners.forEach { it.onFailure(error) }
                }
            }
        })
    }

    /** Sends the call on this thread (a worker's) and hands its answer to the callback listeners, as [enqueue] does. */
    fun execute() {
        val call = try {
            doRequest()
        } catch (e: Exception) {
            error(Error.unknown(e.message))
            return
        }
        val listeners = callbackListeners.values.toList()
        val response = try {
            // Blocks this thread until the answer; the call is not registered, so cancel(tag)
            // cannot stop it, and NetworkMonitor is not told.
            call.execute()
        } catch (e: IOException) {
            // Every IOException becomes a missing connection; other exceptions reach the caller.
            listeners.forEach { it.onFailure(Error.withoutConnection()) }
            return
        }
        listeners.forEach { it.onResponse(response) }
    }

    override fun error(error: Error) {
        AppLogger.i(javaClass.simpleName, "error $error")
    }

    override fun cancel() {}

    /** The server refused the account's session: it is dropped and the sign-in takes the place of the screens built on it. */
    override fun invalidSession() {
        AccountSession.clearSession(getEmail())
        // Started from the application context, which Android allows only with NEW_TASK;
        // CLEAR_TASK removes the old task's screens, so back doesn't return to them.
        AppMail.appContext.startActivity(Intent(AppMail.appContext, OAuthLoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    override fun newToken(token: String) {
        // Called when an answer carries a new session token; kept for this request's account.
        AccountSession.saveSessionToken(getEmail(), token)
    }

    override fun newStorageToken(storageToken: String) {}

    protected fun executeOnMainThread(block: () -> Unit) {
        // A post, so the block runs after the current callback returns, even when already on the
        // main thread.
        Handler(Looper.getMainLooper()).post(block)
    }
}
