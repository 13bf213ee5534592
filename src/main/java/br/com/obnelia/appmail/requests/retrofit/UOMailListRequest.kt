/*
 * Requests a page of a folder's mails under the given email and parses the JSON reply with Gson
 * into a ListResponse. The result is mapped to preview mails and posted to a weakly held listener
 * on the main thread. The listener is the one declared by UOMailListRequestAdapter.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.adapter.Adapter
import br.com.obnelia.appmail.requests.retrofit.callback.SimpleJsonCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import br.com.obnelia.appmail.requests.retrofit.service.MailService
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import retrofit2.Call

/**
 * The older list request (V1): the mails of a folder before fromUid (the first page without it),
 * and whether more follow.
 */
class UOMailListRequest(
    private val email: String,
    private val folder: Folder,
    private val fromUid: Int?,
    private val recents: Boolean?,
    viewListener: UOMailListRequestAdapter.Listener
) : UORetrofitBaseRequest<JsonObject, MailData.ListResponse>(viewListener) {

    companion object {
        const val SERVICE_NAME = "mail_list"
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"
    }

    private val weakViewListener = WeakReference(viewListener)
    private val mailService = getHttpProvider().create(MailService::class.java)
    /**
     * A null fromUid asks for the first page, so isFirst is true then and false for any uid; both
     * callbacks pass it on.
     */
    private val isFirst = fromUid == null

    init {
        addCallbackListener(SimpleJsonCallbackListener(this, object : Adapter<JsonObject, MailData.ListResponse> {
            override fun adapt(from: JsonObject): MailData.ListResponse = Gson().fromJson(from, MailData.ListResponse::class.java)
        }))
    }

    override fun doRequest(): Call<JsonObject> =
        mailService.list(MailData.ListRequest(getEmail(), folder.folderName, fromUid, recents))

    override fun getEmail(): String = email

    override fun error(error: Error) {
        super.error(error)
        executeOnMainThread { weakViewListener.get()?.onMailListError(error, isFirst) }
    }

    override fun success(result: MailData.ListResponse) {
        val mails = MailData.Mapper.fromMailsPreview(result.mails).toTypedArray()
        executeOnMainThread {
            // recents == true turns a null flag into false, so a request sent with recents null
            // reports false.
            weakViewListener.get()?.onMailListSuccess(mails, result.hasNext, false, recents == true, isFirst)
        }
    }
}
