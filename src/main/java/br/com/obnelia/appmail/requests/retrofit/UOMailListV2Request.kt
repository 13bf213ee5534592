/*
 * Requests one page of a folder's mail list from the list V2 endpoint and reports it to a Listener
 * on the main thread. doRequest builds the call. The callback registered in init hands a
 * ListV2Response to success, while failures arrive in error. Only page 1 has a cache key. Its
 * successful response is stored, and an offline or unknown failure on page 1 is answered from that
 * stored response through the same success path. Later pages neither read nor write the cache.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.adapter.MailListV2Adapter
import br.com.obnelia.appmail.requests.retrofit.callback.SimpleJsonCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import br.com.obnelia.appmail.requests.retrofit.service.MailService
import cache.MailCacheKey
import okhttp3.OkHttpClient
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import com.google.gson.JsonObject
import retrofit2.Call

class UOMailListV2Request(
    private val email: String,
    private val folder: Folder,
    private val page: Int,
    private val pageSize: Int,
    private val actualSize: Int,
    viewListener: UOMailListRequestAdapter.Listener
) : UORetrofitBaseRequest<JsonObject, MailData.ListV2Response>(
    viewListener
) {

    companion object {
        const val SERVICE_NAME = "mail_list_v2"
        const val SERVICE_PATTERN = "[mail_list_v2]"
        /**
         * One adapter instance in the companion is shared by every request of this class.
         */
        val adapter = MailListV2Adapter()
    }

    private val weakViewListener = WeakReference(viewListener)

    private val mailService = getHttpProvider().create(MailService::class.java)

    /**
     * Pages count from 1, so only page 1 counts as first, both for caching and for the isFirstPage
     * flag sent to the listener.
     */
    private val isFirst = page == 1
    /**
     * The key is null for every other page, and that null turns off both the cache write in
     * success and the cache read in error.
     */
    private val cacheKey = if (isFirst) {
        MailCacheKey.MAIL_LIST.buildKey(
            getEmail(),
            folder.folderName
        )
    } else null

    init {
        // Hands this request and the shared adapter to the JSON callback listener that handles the
        // response.
        addCallbackListener(SimpleJsonCallbackListener(this, adapter))
    }

    /**
     * Sends the email, folder name, page, page size and the caller's actualSize together in one
     * request body.
     */
    override fun doRequest(): Call<JsonObject> =
        mailService
            .listV2(
                MailData.ListV2Request(getEmail(), folder.folderName, page, pageSize, actualSize)
            )

    override fun error(error: Error) {
        super.error(error)

        // Offline or unknown failures on the first page are served from the cache when available
        val isWithoutConnection = error.isWithoutConnectionError || error.isUnknownError
        if (cacheKey != null && isWithoutConnection) {
            val cache = AppMail.cache.get(cacheKey, MailData.ListV2Response::class.java)
            if (cache != null) {
                // The listener gets onLoadFromCache before the cached data. The return skips
                // onMailListError, so a cache hit reports no error. success then stores the same
                // response again under the same key.
                weakViewListener.get()?.onLoadFromCache()
                success(cache)
                return
            }
        }

        // This is reached when there is no cache key, the error is of another kind, or nothing was
        // cached.
        executeOnMainThread {
            weakViewListener.get()?.onMailListError(error, isFirst)
        }
    }

    override fun getClientBuilder(): OkHttpClient.Builder {
        // All three timeouts are set to 10 seconds on top of whatever the base builder sets.
        return super.getClientBuilder()
            .readTimeout(10L, TimeUnit.SECONDS)
            .connectTimeout(10L, TimeUnit.SECONDS)
            .writeTimeout(10L, TimeUnit.SECONDS)
    }

    /**
     * The cache key and the request body built in this class both read the email through this
     * method.
     */
    override fun getEmail(): String = email

    override fun success(result: MailData.ListV2Response) {
        val mails =
            MailData.Mapper
                .fromMailsPreview(result.mails)
                .toTypedArray()

        // Only the first page's response is stored, whole, before the page totals are worked out.
        cacheKey?.let {
            AppMail.cache.put(cacheKey, result)
        }

        // This is a ceiling division, and pageSize must not be zero. For example, fullSize 45 and
        // pageSize 20 give 2 with remainder 5, so totalPages is 3. Pages count from 1, so hasNext
        // is true while page < 3.
        val totalPages = (result.fullSize / pageSize).let {
            if (result.fullSize.mod(pageSize) > 0) it + 1 else it
        }
        // A fullSize of 0 gives totalPages 0, so hasNext is false even on page 1.
        val hasNext = page < totalPages

        executeOnMainThread {
            // hasNext goes in the isFullList slot, and both cache flags are false here, including
            // when the result came from the cache in error.
            weakViewListener.get()?.onMailListSuccess(mails, hasNext, false, false, isFirst)
        }
    }
}
