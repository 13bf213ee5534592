/*
 * Fetches one mail by the folder's name and the mail's uid under the given email, and parses the
 * JSON reply with Gson into a DetailResponse. It attaches the mapped calendar event to the mail,
 * then posts the mail to a weakly held listener on the main thread.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.access.MailAccess
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.callback.SimpleJsonCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import br.com.obnelia.appmail.requests.retrofit.data.calendar.CalendarEventData
import br.com.obnelia.appmail.requests.retrofit.service.MailService
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import retrofit2.Call

/** Loads a whole mail (body, copies, attachments); the server marks it read. */
class UOMailDetailRequest(
    private val email: String,
    private val folder: Folder,
    private val mail: MailAccess,
    viewListener: Listener
) : UORetrofitBaseRequest<JsonObject, MailData.DetailResponse>(viewListener) {

    companion object {
        const val SERVICE_NAME = "mail_detail"
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"
    }

    interface Listener {
        fun onMailDetailSuccess(email: String, folder: Folder, mail: Mail)

        fun onMailDetailError(error: Error)
    }

    /**
     * Weak so that a pending load does not keep a closed screen alive.
     */
    private val weakViewListener = WeakReference(viewListener)

    private val mailService = getHttpProvider().create(MailService::class.java)

    init {
        addCallbackListener(SimpleJsonCallbackListener(this) { Gson().fromJson(it, MailData.DetailResponse::class.java) })
    }

    /**
     * Taken from the constructor, not from folder.userEmail(). It is handed back together with the
     * folder so the listener can match the answer to its request.
     */
    override fun getEmail(): String = email

    override fun doRequest(): Call<JsonObject> =
        mailService.detail(MailData.DetailRequest(email, folder.folderName, mail.uid))

    override fun error(error: Error) {
        super.error(error)
        executeOnMainThread { weakViewListener.get()?.onMailDetailError(error) }
    }

    override fun success(result: MailData.DetailResponse) {
        // Set before posting, so the listener receives the mail with its calendar field already
        // set from the reply.
        result.mail.calendar = CalendarEventData.Mapper.INSTANCE.fromResponse(result.calendar)
        executeOnMainThread { weakViewListener.get()?.onMailDetailSuccess(email, folder, result.mail) }
    }
}
