/*
 * Fills the NavigationView with the drawer's layout and keeps it in step with the current account
 * and its folder tree. Folder loads go through UOFoldersRequest with this object as the callback.
 * Each full answer is stored per email in FolderTreeCache and reduced by drawerFolders to the rows
 * DrawerAdapter shows. showLoaded then either opens the default folder or asks the screen to
 * reload the open list. init must run before anything else, because the views and header are set
 * there and it registers for account events on the EventBus; release undoes the registration and
 * drops the listener.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mail.account.AccountSession
import app.mail.event.AccountAddedEvent
import app.ui.binding.FolderItemBinding
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Account
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.UOFoldersRequest
import com.google.android.material.navigation.NavigationView
import events.AccountUpdatedEvent
import events.DisplayNameChangedEvent
import events.AccountsChangedEvent
import events.SelectedAccountChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import v1.BottomNavigation

/**
 * The drawer: the current account's header and its folders as the server lists them (top folders,
 * with the starred and unread views after the inbox; subfolders show in their folder's list).
 */
class FolderController(
    private val navView: NavigationView,
    listener: Listener,
    private val folderTreeCache: FolderTreeCache
) : UOFoldersRequest.Listener {

    /** The mailbox screen as the drawer reports to it. */
    interface Listener {
        fun onFolderSelected(folder: Folder)
        fun onFoldersRefreshed()
        /** A folder load ended (after a create, rename or delete too): the loading shown for it goes. */
        fun onRequestFinished()
        /** The open folder's list is loaded again (a change to the folders hid it under its loading state). */
        fun onRefreshList()
        fun onLoadError()
        fun onCreateFolderClicked()
        fun onFolderMenuSelected(folderMenu: View, folder: Folder)
        fun onAccountClicked()
        fun onAccountChanged()
        fun onAccountsUpdated()
        fun onLoginRequested()
        fun onRefreshRequested()
        fun onDeletePhotoClicked()
        fun openAttachments()
        fun openConfig()
        fun openFeedback()
        fun openHelp()
        fun openPublisherHub()
        fun openSupport()
    }

    /**
     * Held weakly, so the drawer does not keep the screen alive. Every call goes through get() and
     * is skipped once the screen is collected or release cleared the reference.
     */
    private val listenerRef = WeakReference(listener)
    private lateinit var content: View
    private lateinit var list: RecyclerView
    /**
     * These are the rows shown, already passed through drawerFolders. They are empty when neither
     * the cache nor the server has given anything for the account.
     */
    private var folders: List<Folder> = emptyList()
    /**
     * The open folder. It is null before the first selection and after switchAccount, and
     * showLoaded opens the default folder in that case.
     */
    private var selected: Folder? = null
    private var viewType = BottomNavigation.ViewType.MAIL
    private val adapter = DrawerAdapter()
    /**
     * Set in init. The header callbacks use it, so they can only run after init.
     */
    private lateinit var header: CollapsingHeaderHolder

    /** The header's arrow shows the other accounts and "add account"; its photo opens the account's settings. */
    private val headerCallbacks = object : CollapsingHeaderHolder.HeaderCallbacks {
        // Expanding the header also reveals the section listing the other accounts and the
        // add-account row.
        override fun onExpandChanged(expanded: Boolean) {
            header.setExpandedStateFromOutside(expanded)
            content.findViewById<View>(R.id.drawer_accounts_section).visibility = if (expanded) View.VISIBLE else View.GONE
        }
        override fun onAccountSettingsClick() { listenerRef.get()?.onAccountClicked() }
        // Read on every call, so the header always shows whichever account the session holds now.
        override fun getAccount(): Account = AccountSession.currentAccount()
    }

    /**
     * Order matters here. The content is inflated and added before any lookup. The header exists
     * before refreshProfile calls into it. The views are ready before the bus can deliver account
     * events that call refreshProfile.
     */
    fun init() {
        content = LayoutInflater.from(navView.context).inflate(R.layout.drawer_folders, navView, false)
        navView.addView(content)
        list = content.findViewById(R.id.drawer_folder_list)
        list.layoutManager = LinearLayoutManager(navView.context)
        list.adapter = adapter
        content.findViewById<Button>(R.id.drawer_create_folder).setOnClickListener { listenerRef.get()?.onCreateFolderClicked() }
        header = CollapsingHeaderHolder(content.findViewById(R.id.drawer_account), content.findViewById(R.id.drawer_app_bar), headerCallbacks)
        header.bind()
        // The header hears the list's scrolls.
        list.addOnScrollListener(header)
        content.findViewById<View>(R.id.drawer_add_account).setOnClickListener { listenerRef.get()?.onLoginRequested() }
        content.findViewById<View>(R.id.drawer_attachments).setOnClickListener { listenerRef.get()?.openAttachments() }
        content.findViewById<View>(R.id.drawer_settings).setOnClickListener { listenerRef.get()?.openConfig() }
        content.findViewById<View>(R.id.drawer_publisher_hub).setOnClickListener { listenerRef.get()?.openPublisherHub() }
        content.findViewById<View>(R.id.drawer_feedback).setOnClickListener { listenerRef.get()?.openFeedback() }
        content.findViewById<View>(R.id.drawer_help).setOnClickListener { listenerRef.get()?.openHelp() }
        content.findViewById<View>(R.id.drawer_support).setOnClickListener { listenerRef.get()?.openSupport() }
        refreshProfile()
        EventBus.getDefault().register(this)
        // The last tree cached for this account fills the rows before the server answers, so the
        // drawer is not empty on a new screen. An unknown account gives an empty list.
        folders = drawerFolders(folderTreeCache.get(AccountSession.currentEmail()))
    }

    /** Asks the server for the current account's folders; the first load opens the default folder. */
    fun loadFolders() {
        // The answer comes back to onFoldersSuccess or onFoldersError on this object.
        UOFoldersRequest(AccountSession.currentAccount(), this).enqueue()
    }

    /** Loads the folders again after a change (create, rename, delete), keeping the open folder. */
    fun reloadFolders() = loadFolders()

    fun showFolders() {
        adapter.notifyDataSetChanged()
    }

    /**
     * The first inbox-type row. It is null when nothing is loaded, and then showLoaded opens no
     * folder.
     */
    fun getDefaultFolder(): Folder? = folders.firstOrNull { it.folderType == Folder.FolderType.INBOX.value }

    /** The open folder [oldName] is now called [newName] (a rename of it or of a folder above it). */
    fun renameFolder(oldName: String, newName: String) {
        // Only the selected Folder is changed, and only when its name still matches. A null
        // selection or a different name leaves everything as it is.
        selected?.takeIf { it.folderName == oldName }?.folderName = newName
    }

    fun setViewType(type: BottomNavigation.ViewType) {
        viewType = type
        // Needs init first, since list is set there. The view type is stored, but only the list's
        // visibility depends on it here.
        list.visibility = if (type == BottomNavigation.ViewType.MAIL) View.VISIBLE else View.GONE
    }

    /**
     * The folder is marked first, then the rows are redrawn so the highlight moves, and only then
     * is the screen told to open it.
     */
    fun selectFolder(folder: Folder) {
        selected = folder
        adapter.notifyDataSetChanged()
        listenerRef.get()?.onFolderSelected(folder)
    }

    fun refreshProfile() {
        val email = AccountSession.currentEmail()
        header.refreshAccount()
        val others = content.findViewById<LinearLayout>(R.id.drawer_other_accounts)
        // The row list is rebuilt from scratch on every refresh, so repeated events do not stack
        // duplicate rows.
        others.removeAllViews()
        AccountSession.userEmails.filter { it != email }.forEach { other ->
            others.addView(TextView(navView.context).apply {
                text = other
                setTextColor(android.graphics.Color.WHITE)
                // Adds 24 pixels to the row's existing top padding to space the rows apart.
                setPadding(0, paddingTop + 24, 0, 0)
                setOnClickListener { switchAccount(other) }
            })
        }
    }

    /** Makes [email] the current account: its header, then its folders, whose load opens its inbox. */
    fun switchAccount(email: String) {
        // The session is switched first, because the header, the cache lookup below and the folder
        // request all read the current account.
        AccountSession.switchAccount(email)
        // Clearing the open folder makes the coming load open the new account's inbox, since
        // showLoaded treats a null selection as a first load.
        selected = null
        // The new account's cached tree shows at once, and is empty if it was never loaded, while
        // its folders are requested again below.
        folders = drawerFolders(folderTreeCache.get(email))
        refreshProfile()
        adapter.notifyDataSetChanged()
        listenerRef.get()?.onAccountChanged()
        loadFolders()
    }

    /** A signed-in account was added (it is the current one now), or logging out one moved the current one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountAdded(event: AccountAddedEvent) = switchAccount(AccountSession.currentEmail())

    /**
     * Reruns the whole switch with the session's current email: header, cached tree, screen
     * notification and a fresh folder request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedAccountChanged(event: SelectedAccountChangedEvent) = switchAccount(AccountSession.currentEmail())

    /** The account list changed but not the current account. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountsChanged(event: AccountsChangedEvent) = refreshProfile()

    /** The account's name or photo changed in its settings. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDisplayNameChanged(event: DisplayNameChangedEvent) = refreshProfile()

    /**
     * Only the header and the other-accounts rows are redrawn. The folders are not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountUpdated(event: AccountUpdatedEvent) = refreshProfile()

    fun updateAccounts() {
        refreshProfile()
    }

    /**
     * After this the bus no longer reaches the drawer and every listener call is dropped. A folder
     * request already sent still answers this object.
     */
    fun release() {
        EventBus.getDefault().unregister(this)
        listenerRef.clear()
    }

    /**
     * The screen hears that loading ended before anything else. Then the full answer, including
     * subfolders, is cached, while the rows keep only the reduced list.
     */
    override fun onFoldersSuccess(folders: Array<Folder>) {
        listenerRef.get()?.onRequestFinished()
        val all = folders.toList()
        folderTreeCache.put(AccountSession.currentEmail(), all)
        this.folders = drawerFolders(all)
        // The full list is passed on, not the rows, so an open subfolder still counts as existing
        // in showLoaded's check.
        showLoaded(all)
    }

    /** The server can't be reached: the folders stored from the last load stand in for its answer. */
    override fun onFoldersError(error: Error) {
        listenerRef.get()?.onRequestFinished()
        // An empty row list means nothing was cached for this account, so the screen shows its
        // load error. Otherwise the cached tree is shown as if it were the answer.
        if (folders.isEmpty()) listenerRef.get()?.onLoadError() else showLoaded(folderTreeCache.get(AccountSession.currentEmail()))
    }

    /**
     * Shows the loaded folders; the first load, or one that lost the open folder, opens the default folder,
     * and a reload after a change loads the open folder's list again.
     */
    private fun showLoaded(all: List<Folder>) {
        listenerRef.get()?.onFoldersRefreshed()
        val open = selected
        // The default folder is reopened when nothing is open, or when the open user folder's name
        // is missing from the tree. For example, if the open user folder was deleted, no folder in
        // the tree matches, so the inbox opens. Non-user folders, including starred and unread,
        // are kept without this check.
        if (open == null || (open.folderType == Folder.FolderType.USER.value && all.none { it.folderName == open.folderName })) {
            getDefaultFolder()?.let { selectFolder(it) }
        } else {
            // Otherwise the open folder still exists and the screen loads its list again.
            listenerRef.get()?.onRefreshList()
        }
    }

    private fun drawerFolders(all: List<Folder>): List<Folder> {
        val top = all.filter { it.path.isEmpty() }
        // With no top folders, no starred or unread rows are added. The rows stay empty, which is
        // what onFoldersError tests.
        if (top.isEmpty()) return top
        val context = navView.context
        val virtual = listOf(
            Folder(context.getString(R.string.folder_starred), Folder.FolderType.STARRED.value, false, 0),
            Folder(context.getString(R.string.folder_unread), Folder.FolderType.UNREAD.value, false, 0)
        )
        // This is -1 when the tree has no inbox.
        val inbox = top.indexOfFirst { it.folderType == Folder.FolderType.INBOX.value }
        // For example, top [Inbox, Sent, Trash] gives inbox 0 and rows [Inbox, Starred, Unread,
        // Sent, Trash]. With no inbox, take(0) and drop(0) put the two virtual rows first.
        return top.take(inbox + 1) + virtual + top.drop(inbox + 1)
    }

    private inner class DrawerAdapter : RecyclerView.Adapter<DrawerAdapter.Row>() {
        inner class Row(val binding: FolderItemBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * Reads the outer folders on every call, so assigning folders and then calling
         * notifyDataSetChanged is enough to redraw.
         */
        override fun getItemCount() = folders.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Row(FolderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Row, position: Int) {
            val folder = folders[position]
            holder.binding.folderIcon.setImageResource(folder.folderImageResourceId)
            holder.binding.folderName.text = folder.displayName()
            holder.binding.unreadCountView.text = folder.unreadCountText()
            // Matched by name rather than identity, so the highlight survives a reload that builds
            // new Folder objects.
            holder.itemView.isActivated = folder.folderName == selected?.folderName
            holder.itemView.setOnClickListener { selectFolder(folder) }
            holder.itemView.setOnLongClickListener { view ->
                if (folder.folderType != Folder.FolderType.USER.value) return@setOnLongClickListener false
                listenerRef.get()?.onFolderMenuSelected(view, folder)
                true
            }
        }
    }
}
