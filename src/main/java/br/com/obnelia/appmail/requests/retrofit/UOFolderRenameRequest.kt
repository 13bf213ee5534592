/*
 * Sends the account's email with the old and the new folder name in one rename call, then reports
 * to a weakly held listener on the main thread. Success returns both names as they were sent, not
 * as read from the reply, so the listener knows which folder changed and to what.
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

/** Renames a folder: newName is the folder's new full name (its path kept). */
class UOFolderRenameRequest(
    private val account: Account,
    private val folderName: String,
    private val newName: String,
    viewListener: Listener
) : UORetrofitBaseRequest<JsonObject, Unit>(viewListener) {

    companion object {
        const val SERVICE_NAME = "folder_rename"
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"
    }

    interface Listener {
        fun onFolderRenameSuccess(folderName: String, newName: String)

        fun onFolderRenameError(error: Error)
    }

    /**
     * Weak so that the pending rename does not keep the screen alive; once it is cleared, the
     * callbacks are skipped.
     */
    private val weakViewListener = WeakReference(viewListener)

    private val folderService = getHttpProvider().create(FolderService::class.java)

    init {
        addCallbackListener(EmptyCallbackListener(this))
    }

    override fun getEmail(): String = account.email

    /**
     * Neither name is checked here; a name the server refuses comes back through error.
     */
    override fun doRequest(): Call<JsonObject> =
        folderService.rename(FolderData.FolderRenameRequest(account.email, folderName, newName))

    override fun error(error: Error) {
        super.error(error)
        executeOnMainThread { weakViewListener.get()?.onFolderRenameError(error) }
    }

    override fun success(result: Unit) {
        executeOnMainThread { weakViewListener.get()?.onFolderRenameSuccess(folderName, newName) }
    }
}
