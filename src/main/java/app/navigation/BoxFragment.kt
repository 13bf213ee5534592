/*
 * Shows one folder's mails. onViewCreated builds a MailListController over box_list, starts its
 * events and load, and registers for EventBus. onDestroyView undoes all of it. Deletes and moves,
 * whether from swipes, the selection toolbar or the reader's events, all go through
 * removeWithUndo. That method takes the rows out at once and leaves the server work and the undo
 * to UndoSnackbarController. Server requests go out here, and the row taps of BoxCallbacks go to
 * the host activity.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.box.BoxStatusAccess
import app.toolbar.ToolbarSelectionController
import br.com.obnelia.appmail.MoveActivity
import br.com.obnelia.appmail.model.parcelable.FolderParcelable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.mail.folderlist.BoxAdapterListener
import app.mail.folderlist.BoxCallbacks
import app.ui.MailListController
import app.ui.touch.ItemTouchCallback
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.recyclerview.ItemBox
import br.com.obnelia.appmail.requests.retrofit.UOFolderEmptyRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailActionRequest
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import br.com.obnelia.appmail.model.access.MailAccess
import app.mail.account.AccountSession
import events.MailsChangedEvent
import app.ui.ReadMode
import app.ui.UndoSnackbarController
import events.DeleteMailEvent
import events.MailMovedEvent
import events.MailRemoveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import repository.StoryService
import sending.SendMailManager

/**
 * The mail tab: one folder's list (MailListController) in box_list. Its rows' taps go to the host
 * screen (BoxAdapterListener); the list's load results go to it as MailListController.MailListListener.
 */
class BoxFragment : ContentFragment(), BoxCallbacks, ItemTouchCallback.ItemTouchListener,
    MailListController.SwipeRefreshGate, UOFolderEmptyRequest.Listener, UndoSnackbarController.UndoListener {

    /**
     * Injected through Koin on first use and handed to the controller.
     */
    private val sendMailManager: SendMailManager by inject()
    /**
     * Null before onViewCreated and after onDestroyView. Every use checks it, so calls outside the
     * view's life do nothing.
     */
    private var controller: MailListController? = null
    /**
     * Made on the first delete or move. It gets this fragment as its listener, so undo calls come
     * back to onItemsRestored.
     */
    private val undo by lazy { UndoSnackbarController(this) }

    /**
     * Read from the arguments on every access. Only newInstance sets them, and requireArguments
     * throws when there are none.
     */
    val folder: Folder
        get() = requireArguments().getSerializable(FOLDER) as Folder

    /**
     * null when the fragment is detached or the activity does not implement BoxAdapterListener;
     * the forwarding calls are then dropped.
     */
    private val host: BoxAdapterListener?
        get() = activity as? BoxAdapterListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.box_list, container, false)

    /**
     * The activity must implement MailListController.MailListListener, or this cast throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        controller = MailListController(
            view.findViewById<RecyclerView>(R.id.boxList),
            view.findViewById<SwipeRefreshLayout>(R.id.boxSwipe),
            view.findViewById<LinearLayout>(R.id.lnLoad),
            folder,
            this,
            requireActivity() as MailListController.MailListListener,
            this,
            this,
            Handler(Looper.getMainLooper()),
            sendMailManager,
            StoryService()
        ).also {
            // The controller starts listening for events before the loading state and the first
            // load, so events sent during the load reach it.
            it.startListeningEvents()
            it.showLoadingState()
            it.loadFolder()
        }
        // Registered only after the controller exists, so the @Subscribe handlers find one.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        // Unregistered before the controller is dropped, so no event arrives between the two
        // steps.
        EventBus.getDefault().unregister(this)
        controller?.stopListeningBus()
        controller = null
        super.onDestroyView()
    }

    fun getMailListController(): MailListController? = controller

    /**
     * True only between onViewCreated and onDestroyView.
     */
    fun isViewInitialized(): Boolean = view != null && controller != null

    /** Deletes every mail of the folder on the server; the list is cleared by the caller. */
    fun emptyFolder() {
        // Success or failure comes back to onFolderEmptySuccess or onFolderEmptyError, and both
        // reload the folder.
        UOFolderEmptyRequest(AccountSession.currentAccount(), folder.folderName, this).enqueue()
    }

    fun moveSelectedTo(target: Folder) {
        // The selection is read before selection mode ends, which clears it.
        controller?.let { removeWithUndo(it.getSelectedMailPreviews(), target); it.adapter.exitSelectionMode() }
    }

    /**
     * The rows of [mails] leave the list under the undo snackbar; its workers delete them (or move
     * them to [target]) on the server once it passes, and undo puts the rows back.
     */
    private fun removeWithUndo(mails: List<MailPreview>, target: Folder?) {
        // Example: rows [A, B, C, D] with mails B and D give undo items at indices 1 and 3.
        val controller = controller ?: return
        val uids = mails.map { it.uid }
        // Only rows whose preview uid is among the mails pass, so each kept row carries a preview.
        val items = controller.adapter.items.withIndex().filter { it.value.mailPreview?.uid in uids }
            .map { UndoSnackbarController.UndoItem(it.index, it.value.mailPreview!!, null) }
        // No matching rows means no event and no snackbar.
        if (items.isEmpty()) return
        // Removed from the highest index down, so earlier indices stay valid: index 3 (D) goes
        // first, then index 1 still points at B.
        items.asReversed().forEach { controller.adapter.items.removeAt(it.index); controller.adapter.notifyItemRemoved(it.index) }
        // Tells other lists that these previews left this one.
        EventBus.getDefault().post(MailsChangedEvent(items.map { it.mailPreview }))
        // A null target means delete; otherwise the mails move to the target.
        if (target == null) undo.showDeleteSnackbar(requireView(), folder, items, false, ReadMode.DEFAULT)
        else undo.showMoveSnackbar(requireView(), folder, target, items, false, ReadMode.DEFAULT)
    }

    /**
     * Items come back in the order they were built, with ascending indices. Inserting 1 then 3
     * rebuilds [A, B, C, D] exactly. Each row is a new ItemBox made from the kept preview.
     */
    override fun onItemsRestored(items: List<UndoSnackbarController.UndoItem>, hasUnreadChanges: Boolean) {
        val adapter = controller?.adapter ?: return
        items.forEach { adapter.items.add(it.index, ItemBox(it.mailPreview)); adapter.notifyItemInserted(it.index) }
    }

    /** The reader's delete and move of the mail it shows, on this list. */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: DeleteMailEvent) = removeWithUndo(listOf(event.mailPreview), null)

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: MailMovedEvent) = removeWithUndo(listOf(event.mail), event.folder)

    /** Star or read-state change of one mail, sent to the server; the row already shows it. */
    fun updateMail(action: MailData.Action, mailPreview: MailPreview) {
        // Only the server request goes out here; the row itself is not touched.
        UOMailActionRequest(folder, listOf<MailAccess>(mailPreview), action).enqueue()
    }

    /**
     * The selection toolbar's actions on the selected mails; each ends selection mode. False for
     * the items it does not handle.
     */
    fun onMenuItemSelected(item: MenuItem, activity: Activity, toolbar: ToolbarSelectionController, box: BoxStatusAccess): Boolean {
        val controller = controller ?: return false
        val mails = controller.getSelectedMailPreviews()
        when (item.itemId) {
            // Goes through the undo snackbar like a swipe does.
            R.id.action_delete -> removeWithUndo(mails, null)
            R.id.select_menu_item_favorite -> {
                UOMailActionRequest(folder, mails, MailData.Action.STARRED).enqueue()
                // Changes the selected rows on screen to match the starred request.
                controller.starSelected()
            }
            R.id.select_menu_item_move_to_topics -> {
                // This menu item marks the selected mails read, on the server and in the rows.
                UOMailActionRequest(folder, mails, MailData.Action.READ).enqueue()
                controller.markSelectedRead()
            }
            R.id.select_menu_item_move_to_all_mails -> {
                // This menu item marks them unread, on the server and in the rows.
                UOMailActionRequest(folder, mails, MailData.Action.UNREAD).enqueue()
                controller.markSelectedUnreadItems()
            }
            R.id.action_no_spam, R.id.select_menu_item_mark_as_priority -> {
                // Both items send a spam-state request. They post a MailRemoveEvent for each mail
                // so that it leaves the lists that show this folder.
                UOMailActionRequest(folder, mails, if (item.itemId == R.id.action_no_spam) MailData.Action.SPAM else MailData.Action.NOT_SPAM).enqueue()
                mails.forEach { EventBus.getDefault().post(MailRemoveEvent(it, folder)) }
            }
            R.id.select_menu_item_move_to_parents_folder -> {
                // Opens the folder chooser for a result, passing the source folder and the count
                // of selected mails.
                activity.startActivityForResult(
                    Intent(activity, MoveActivity::class.java).putExtra("folder_from", FolderParcelable(folder))
                        .putExtra("list_mail_size", mails.size),
                    MoveActivity.selectionRequestCode
                )
                // Returns before the shared ending, so selection mode stays on while the chooser
                // is open.
                return true
            }
            else -> return false
        }
        // The shared ending for every handled action except the move: selection ends and the
        // toolbar returns to normal mode.
        controller.adapter.exitSelectionMode()
        toolbar.switchMode(false, controller, box)
        return true
    }

    override fun onHostResume() {
        // Rebinds every row, so state changed elsewhere shows on return.
        controller?.adapter?.notifyDataSetChanged()
    }

    override fun onFolderEmptySuccess(folderName: String) {
        controller?.loadFolder()
    }

    override fun onFolderEmptyError(error: Error) {
        (activity as? MailListController.MailListListener)?.onError(error)
        controller?.loadFolder()
    }

    /**
     * True when there is no host or it is not in selection mode, so refreshing never fights a
     * selection.
     */
    override fun canSwipeRefresh(): Boolean = host?.isSelectionMode != true

    /** A swiped mail row is deleted under the undo snackbar; other rows spring back. */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {
        val controller = controller ?: return
        val item = controller.adapter.items.getOrNull(position)
        val mail = item?.mailPreview
        if (item?.type != ItemBox.Type.MAIL || mail == null) {
            controller.adapter.notifyItemChanged(position)
            return
        }
        removeWithUndo(listOf(mail), null)
    }

    /**
     * The BoxCallbacks from here on pass each tap to the host unchanged, except onRetry.
     */
    override fun onFolderSelected(folder: Folder) {
        host?.onSubfolderSelected(folder)
    }

    override fun onEmptyFolderRequested(folder: Folder) {
        host?.onEmptyFolder(folder)
    }

    override fun onStarChanged(mail: MailPreview) {
        host?.onStarToggled(mail)
    }

    override fun onSelectionCountChanged(count: Int, total: Int) {
        host?.onSelectionCount(count, total)
    }

    override fun onSelectionModeChanged(enabled: Boolean, fromUser: Boolean) {
        host?.onSelectionModeChanged(enabled, fromUser)
    }

    override fun onMailClick(mail: MailPreview) {
        host?.onMailPreviewClicked(mail)
    }

    override fun onMailItemClick(id: Long, mail: Mail) {
        host?.onMailClicked(id, mail)
    }

    override fun onRetry() {
        // Retry stays in this fragment: it reloads the folder and resets the footer state.
        controller?.loadFolderAndSetState()
    }

    override fun showDialog(dialog: DialogFragment) {
        host?.showNewsletter(dialog)
    }

    override fun onNewsToggle(accepted: Boolean) {
        host?.onNewFeatureAnswer(accepted)
    }

    companion object {
        private const val FOLDER = "folder"

        /**
         * The only way to set the folder argument that the folder property reads.
         */
        fun newInstance(folder: Folder) = BoxFragment().apply { arguments = Bundle().apply { putSerializable(FOLDER, folder) } }
    }
}
