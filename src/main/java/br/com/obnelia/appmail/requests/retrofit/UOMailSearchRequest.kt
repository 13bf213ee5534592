/*
 * Runs a paged mail search in one folder with a SearchFilter and reports the matching previews and
 * the total count. Callers either pass a Listener and call enqueue, or use asObservable.
 * asObservable wraps the same request in an RxJava Observable that emits one SearchResponseRx or
 * an error. The response is converted by a MailSearchAdapter through the JSON callback listener
 * and reaches success, while failures reach error. Both deliver to the listener on the main
 * thread. Unlike the list V2 request, nothing is cached.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.SearchFilter
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.adapter.MailSearchAdapter
import br.com.obnelia.appmail.requests.retrofit.callback.SimpleJsonCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import br.com.obnelia.appmail.requests.retrofit.service.MailService
import okhttp3.OkHttpClient
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import com.google.gson.JsonObject
import retrofit2.Call

class UOMailSearchRequest(
    private val folder: Folder,
    private val filter: SearchFilter,
    private val page: Int,
    private val pageSize: Int,
    private val actualSize: Int,
    viewListener: Listener
) : UORetrofitBaseRequest<JsonObject, MailData.SearchResponse>(
    viewListener
) {

    companion object {
        const val SERVICE_NAME = "mail_search"
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"

        fun asObservable(
            folder: Folder,
            filter: SearchFilter,
            page: Int,
            pageSize: Int,
            actualSize: Int
        ): Observable<SearchResponseRx> {
            // Observable.create runs this block on each subscribe, so every subscriber triggers
            // its own search request.
            return Observable.create { emitter ->
                val listener = object : Listener {
                    override fun onMailSearchSuccess(mails: Array<MailPreview>, totalSize: Int) {
                        // Emits the previews and total as a single item and then completes, so a
                        // subscriber sees at most one value.
                        emitter.onNext(
                                SearchResponseRx(
                                    mails,
                                    totalSize
                                )
                            )
                        emitter.onComplete()
                    }

                    override fun onMailSearchError(error: Error) {
                        // The Error is turned into a plain Exception that carries only its
                        // message, so other details of the Error do not reach the subscriber.
                        emitter.onError(Exception(error.message))
                        emitter.onComplete()
                    }
                }
                // Results reach the emitter only through the listener callbacks above, which error
                // and success run on the main thread.
                UOMailSearchRequest(folder, filter, page, pageSize, actualSize, listener)
                    .enqueue()
            }
        }
    }

    interface Listener {

        fun onMailSearchSuccess(
            mailsPreview: Array<MailPreview>,
            totalSize: Int
        )

        fun onMailSearchError(error: Error)
    }

    private val weakViewListener = WeakReference(viewListener)

    private val mailService = getHttpProvider().create(MailService::class.java)

    init {
        // A new MailSearchAdapter is created for each request, unlike the single adapter shared by
        // list V2 requests.
        addCallbackListener(SimpleJsonCallbackListener(this, MailSearchAdapter()))
    }

    /**
     * The folder, filter, page, pageSize and actualSize all pass straight to the mapper, with no
     * first-page test like the one in the list request.
     */
    override fun doRequest(): Call<JsonObject> =
        mailService
            .search(
                MailData.Mapper.toSearchRequest(folder, filter, page, pageSize, actualSize)
            )

    override fun error(error: Error) {
        super.error(error)
        // There is no cache to fall back on, so every error reaches the listener.
        executeOnMainThread { weakViewListener.get()?.onMailSearchError(error) }
    }

    override fun getClientBuilder(): OkHttpClient.Builder {
        // Each timeout is 20 seconds, twice the value used by the list V2 request.
        return super.getClientBuilder()
            .readTimeout(20L, TimeUnit.SECONDS)
            .connectTimeout(20L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
    }

    override fun success(result: MailData.SearchResponse) {
        val mails =
            MailData.Mapper.fromMailsPreview(result.mailsPreview)
                .toTypedArray()
        executeOnMainThread {
            // fullSize is passed on as totalSize, so the caller gets the total count instead of a
            // hasNext flag.
            weakViewListener.get()?.onMailSearchSuccess(mails, result.fullSize)
        }
    }
}
