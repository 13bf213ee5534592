/*
 * Sends the account's email and the folder name in one empty-folder call, then reports to a weakly
 * held listener on the main thread. Success echoes the folder name that was sent, since the reply
 * body is not read, so several calls in flight can be told apart.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.model.Account
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.callback.EmptyCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.FolderData
import br.com.obnelia.appmail.requests.retrofit.service.FolderService
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import retrofit2.Call

/** Empties a folder: its mails are deleted, the folder stays. */
class UOFolderEmptyRequest(
    private val account: Account,
    private val folderName: String,
    viewListener: Listener
) : UORetrofitBaseRequest<JsonObject, Unit>(viewListener) {

    companion object {
        const val SERVICE_NAME = "empty_folder"
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"
    }

    interface Listener {
        fun onFolderEmptySuccess(folderName: String)

        fun onFolderEmptyError(error: Error)
    }

    /**
     * Weak so that a pending call does not keep a closed screen alive; once it is cleared, the
     * results are dropped.
     */
    private val weakViewListener = WeakReference(viewListener)

    private val folderService = getHttpProvider().create(FolderService::class.java)

    init {
        addCallbackListener(EmptyCallbackListener(this))
    }

    override fun getEmail(): String = account.email

    /**
     * The body carries the same account email that getEmail returns.
     */
    override fun doRequest(): Call<JsonObject> =
        folderService.empty(FolderData.EmptyFolderRequest(account.email, folderName))

    override fun error(error: Error) {
        super.error(error)
        executeOnMainThread { weakViewListener.get()?.onFolderEmptyError(error) }
    }

    override fun success(result: Unit) {
        executeOnMainThread { weakViewListener.get()?.onFolderEmptySuccess(folderName) }
    }
}
