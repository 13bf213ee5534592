/*
 * Picks the service name from draft, builds one of three calls in doRequest, and stores the
 * outcome in uid or failure instead of calling a listener. Both stay null until the call finishes.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.callback.SimpleJsonCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import br.com.obnelia.appmail.requests.retrofit.service.MailService
import com.google.gson.JsonObject
import retrofit2.Call

/**
 * Sends a mail ([draft] false) or saves it in the server's drafts, over the draft of uid [replacedUid] when given.
 * Made by the send and save-draft workers, which [execute] it: [uid] (the mail's uid on the server) or [failure]
 * holds the outcome.
 */
class UOMailSendRequest(
    private val request: MailData.SendRequest,
    private val draft: Boolean = false,
    private val replacedUid: Int? = null
) : UORetrofitBaseRequest<JsonObject, Int>(if (draft) SAVE_DRAFT else SERVICE_NAME) {

    companion object {
        const val SERVICE_NAME = "send_mail"
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"
        const val SAVE_DRAFT = "save_draft"
    }

    var uid: Int? = null
        private set
    var failure: Error? = null
        private set

    private val mailService = getHttpProvider().create(MailService::class.java)

    init {
        // A reply without a uid field gives 0, so uid is 0 rather than null after such a success.
        addCallbackListener(SimpleJsonCallbackListener(this) { it.get("uid")?.asInt ?: 0 })
    }

    override fun getEmail(): String = request.email

    /**
     * The branches are checked in order: a sent mail ignores replacedUid, and a draft that has one
     * goes to the call that takes it as a Long.
     */
    override fun doRequest(): Call<JsonObject> = when {
        !draft -> mailService.send(request)
        replacedUid != null -> mailService.saveDraft(replacedUid.toLong(), request)
        else -> mailService.saveDraft(request)
    }

    override fun error(error: Error) {
        super.error(error)
        // uid stays null here, so callers can tell a failed call from a success.
        failure = error
    }

    override fun success(result: Int) {
        uid = result
    }
}
