/*
 * Fetches the folder list for the account and parses the JSON reply with Gson into a
 * FoldersResponse. The folders are cleaned and tagged before posting, and the array then goes to a
 * weakly held listener on the main thread.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.model.Account
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.callback.SimpleJsonCallbackListener
import br.com.obnelia.appmail.requests.retrofit.data.FolderData
import br.com.obnelia.appmail.requests.retrofit.service.FolderService
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import retrofit2.Call

/** Loads the account's folder tree, each folder with its full name, type and unread count. */
class UOFoldersRequest(
    private val account: Account,
    viewListener: Listener
) : UORetrofitBaseRequest<JsonObject, FolderData.FoldersResponse>(viewListener) {

    companion object {
        const val SERVICE_NAME = "folders"
        const val SERVICE_PATTERN = "[$SERVICE_NAME]"
    }

    interface Listener {
        fun onFoldersSuccess(folders: Array<Folder>)

        fun onFoldersError(error: Error)
    }

    /**
     * Weak so that the pending load does not keep a closed screen alive.
     */
    private val weakViewListener = WeakReference(viewListener)

    private val folderService = getHttpProvider().create(FolderService::class.java)

    init {
        addCallbackListener(SimpleJsonCallbackListener(this) { Gson().fromJson(it, FolderData.FoldersResponse::class.java) })
    }

    override fun getEmail(): String = account.email

    override fun doRequest(): Call<JsonObject> = folderService.folders(FolderData.FoldersRequest(account.email))

    override fun error(error: Error) {
        super.error(error)
        executeOnMainThread { weakViewListener.get()?.onFoldersError(error) }
    }

    override fun success(result: FolderData.FoldersResponse) {
        // A null list gives an empty array and null entries are dropped, so a reply of [A, null,
        // B] yields [A, B]. Each folder is stamped with the account email, which requests built
        // from a Folder read back through userEmail().
        val folders = result.folders.orEmpty().filterNotNull().onEach { it.setUserEmail(account.email) }.toTypedArray()
        executeOnMainThread { weakViewListener.get()?.onFoldersSuccess(folders) }
    }
}
