/*
 * Lists a drafts folder through the mail list request and hands the server's page to the callback.
 * On the first page only, it adds the device's drafts that have no server uid. loadDrafts starts
 * from the top, and loadMoreDrafts continues from a uid.
 */
package repository

import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.model.Account
import br.com.obnelia.appmail.model.DraftData
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.recyclerview.ItemBox
import br.com.obnelia.appmail.requests.retrofit.UOMailListRequestAdapter

/**
 * The drafts folder of [account]: the drafts the server lists (paged by the last uid shown) and the
 * ones kept on the device that the server does not hold yet.
 */
class DraftRepository(private val account: Account) {

    interface Callback<T> {
        fun onSuccess(result: T)
        fun onError(error: Error)
    }

    fun loadDrafts(folder: Folder, callback: Callback<DraftData>) {
        load(folder, callback, null, null)
    }

    fun loadMoreDrafts(folder: Folder, callback: Callback<DraftData>, fromUid: Int, recents: Boolean) {
        load(folder, callback, fromUid, recents)
    }

    /**
     * Keeps drafts without a remoteUid that have both a mail and an id. A row missing either one
     * is dropped.
     */
    private fun localDrafts(): List<ItemBox> = AppMail.database.mailDraftDao().getList(account.email)
        .filter { it.remoteUid == null }
        .mapNotNull { draft -> draft.mail?.let { mail -> draft.id?.let { ItemBox(mail, it) } } }

    private fun load(folder: Folder, callback: Callback<DraftData>, fromUid: Int?, recents: Boolean?) {
        UOMailListRequestAdapter(account.email, folder, fromUid, recents, object : UOMailListRequestAdapter.Listener {
            override fun onMailListSuccess(
                mailsPreview: Array<MailPreview>, isFullList: Boolean, isCacheData: Boolean,
                reloadAttempt: Boolean, isFirstPage: Boolean
            ) {
                // A null fromUid marks the first page. Local drafts are added only there, so later
                // pages never repeat them.
                val local = if (fromUid == null) localDrafts() else emptyList()
                // recents is null on a first load, so recents == true turns it into false. The
                // third flag is passed as false here every time.
                callback.onSuccess(DraftData(mailsPreview, isFullList, false, recents == true, fromUid == null, local))
            }

            override fun onMailListError(error: Error, isFirstPage: Boolean) = callback.onError(error)

            override fun onLoadFromCache() {}
        }).enqueue()
    }
}
