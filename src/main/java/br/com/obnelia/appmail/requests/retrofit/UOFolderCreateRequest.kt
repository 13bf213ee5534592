/*
 * Sends the account's email and the folder name in one create call, then reports to a weakly held
 * listener on the main thread. The name is sent as given, with no check here, and a refused name
 * arrives through error. Success carries nothing, so the listener learns only that the call
 * succeeded.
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

/** Creates a folder; the server refuses a name in use, too long, reserved or with other than letters and digits. */
class UOFolderCreateRequest(
    private val account: Account,
    private val folderName: String,
    viewListener: Listener
) : UORetrofitBaseRequest<JsonObject, Unit>(viewListener) {

    companion object {
        const val SERVICE_NAME = "folder_create"
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"
    }

    interface Listener {
        fun onFolderCreateSuccess()

        fun onFolderCreateError(error: Error)
    }

    /**
     * Weak so that the pending call does not keep the screen alive; once it is cleared, the
     * outcome is dropped.
     */
    private val weakViewListener = WeakReference(viewListener)

    private val folderService = getHttpProvider().create(FolderService::class.java)

    init {
        addCallbackListener(EmptyCallbackListener(this))
    }

    override fun getEmail(): String = account.email

    override fun doRequest(): Call<JsonObject> =
        folderService.create(FolderData.FolderCreateRequest(account.email, folderName))

    override fun error(error: Error) {
        // The base class's error handling runs before the listener is told.
        super.error(error)
        executeOnMainThread { weakViewListener.get()?.onFolderCreateError(error) }
    }

    override fun success(result: Unit) {
        executeOnMainThread { weakViewListener.get()?.onFolderCreateSuccess() }
    }
}
