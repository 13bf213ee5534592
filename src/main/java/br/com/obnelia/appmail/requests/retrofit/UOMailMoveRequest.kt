/*
 * Moves a list of mails from one folder to another on the server and tells the app about it. The
 * base class gets the listener or, when there is none, the service name. The callback set up in
 * init leads to success or error. On success it first posts a MailsReplacedEvent naming both
 * folders on the default EventBus, then calls onMailMoveSuccess on the main thread. On failure it
 * calls onMailMoveError. Both callbacks report the mail count and the destination folder.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.access.MailAccess
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.callback.EmptyCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import br.com.obnelia.appmail.requests.retrofit.service.MailService
import com.google.gson.JsonObject
import events.MailsReplacedEvent
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class UOMailMoveRequest(
    private val mails: List<MailAccess>,
    private val folderFrom: Folder,
    private val folderTo: Folder,
    listener: Listener? = null
) : UORetrofitBaseRequest<JsonObject, Unit>(
    listener ?: SERVICE_NAME
) {

    companion object {
        const val SERVICE_NAME = "mail_move"
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"
    }

    interface Listener {

        fun onMailMoveSuccess(
            mailCount: Int,
            folder: Folder
        )

        fun onMailMoveError(
            mailCount: Int,
            folder: Folder,
            error: Error
        )
    }

    /**
     * The listener may be null, in which case get() returns null and every callback is skipped.
     */
    private val weakViewListener = WeakReference(listener)

    private val mailService = getHttpProvider().create(MailService::class.java)

    init {
        // Registers a callback that expects no response body, which fits the Unit result type.
        addCallbackListener(EmptyCallbackListener(this))
    }

    private fun localNotification() {
        // The event lists the source folder first, then the destination.
        EventBus.getDefault().post(MailsReplacedEvent(listOf(folderFrom, folderTo)))
    }

    override fun doRequest(): Call<JsonObject> =
        mailService.move(MailData.Mapper.toMoveRequest(folderFrom, folderTo, mails))

    override fun error(error: Error) {
        super.error(error)
        executeOnMainThread {
            // Only folderTo is reported to the listener, never folderFrom.
            weakViewListener.get()?.onMailMoveError(mails.size, folderTo, error)
        }
    }

    override fun success(result: Unit) {
        // The event is posted before the listener call is scheduled, and it is posted even when
        // the listener is gone.
        localNotification()
        executeOnMainThread {
            weakViewListener.get()?.onMailMoveSuccess(mails.size, folderTo)
        }
    }
}
