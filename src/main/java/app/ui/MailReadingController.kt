/*
 * Drives the mail reading pager. It switches a ViewPager between a read-mode adapter and a pager
 * adapter of mail pages, and keeps the selected page in step with the reading list. It turns menu
 * choices into reply, move, delete, mark, dark-mode and print actions on the mail shown. Page data
 * arrives through MailsLoadTask, whose callback refills the pager adapter from the reading view
 * and reselects the open mail. Events are received only between registerEventBus and
 * unregisterEventBus; they reload the list or close the open mail, and the activity and view are
 * reached through nullable weak lookups.
 */
package app.ui

import adapters.MailPagerAdapter
import adapters.ReadModeAdapter
import app.analytics.AnalyticsScreen
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.viewpager.widget.ViewPager
import app.mail.ui.MailDetailFragment
import app.base.BaseActivity
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.MoveActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.WriteActivity
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.parcelable.FolderParcelable
import br.com.obnelia.appmail.requests.retrofit.UOMailActionRequest
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import events.DeleteContactEvent
import events.DeleteMailEvent
import events.DeleteSearchEvent
import events.ListChangedEvent
import events.MailAccessEvent
import events.MailPreviewUpdateEvent
import events.MailRemoveEvent
import events.MailSentEvent
import java.lang.ref.WeakReference
import app.logging.AppLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import profile.ProfileUseCases
import readinglist.MailListItem
import readinglist.MailReadingView
import readinglist.MailsLoadTask

internal class MailReadingController(
    activity: BaseActivity,
    readingView: MailReadingView,
    private val pager: ViewPager,
    private val readMode: ReadMode,
    mailsReadingData: List<MailListItem>,
    private val profileUseCases: ProfileUseCases
) : ViewPager.OnPageChangeListener, MailsLoadTask.MailsLoadListener {

    /**
     * Position last passed to selectPage. It is null until a mail page is selected and again after
     * setupAdapter, and onPageSelected reads null as "any position is new".
     */
    private var currentPosition: Int? = null
    // The page being printed is held here until it loads, else it could be collected first.
    private var printWebView: WebView? = null
    /**
     * Weak references let the activity and view be collected while tasks or event subscriptions
     * still hold this controller. Each use calls get() and skips its work on null.
     */
    private val activityRef = WeakReference<BaseActivity>(activity)
    private val readingViewRef = WeakReference(readingView)
    /**
     * The adapter starts from a copy of mailsReadingData, so later changes to the caller's list
     * don't reach it.
     */
    private val pagerAdapter =
        MailPagerAdapter(
            mailsReadingData.toMutableList(),
            activity.supportFragmentManager,
            readingViewRef.get()?.getFolder()
        )
    /**
     * The first argument is true for contact and search reading and false for DEFAULT.
     */
    private val readModeAdapter =
        ReadModeAdapter(
            readMode != ReadMode.DEFAULT,
            activity.supportFragmentManager
        )
    /**
     * When true, the next onPageSelected won't scroll the reading list. It starts true so the
     * first selection after the pager appears leaves the list where it is.
     */
    private var ignoreNextSelect = true

    init {
        pager.pageMargin = activity.resources.getDimensionPixelSize(R.dimen.pager_page_margin)
        pager.setPageMarginDrawable(R.color.pager_margin)
        // One page is kept alive on each side of the current one.
        pager.offscreenPageLimit = 1
        pager.addOnPageChangeListener(this)
        setupAdapter()
    }

    override fun onPageScrollStateChanged(i: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Returns false, leaving the item unhandled, while no mail page is current or its mail hasn't
     * loaded yet.
     */
    fun handleMenuItem(item: MenuItem): Boolean {
        val mailFragment = currentMail()
        if (mailFragment == null || !mailFragment.isMailLoaded) return false

        // An id that is a key in boxReadItems is translated to the reader's own action id. Any
        // other id is matched as it is, and unmatched ids return false.
        return when (boxReadItems[item.itemId] ?: item.itemId) {
            R.id.menu_action_reply -> {
                activityRef.get()?.let {
                    // Reply needs a profile, so the reply choices open from the requireProfile
                    // callback.
                    profileUseCases.requireProfile(it, it.supportFragmentManager) { openReplyOptions(this) }
                }
                true
            }

            R.id.menu_action_move_to -> moveMail()
            R.id.menu_action_delete -> confirmDelete()

            R.id.menu_action_unread ->
                markUnread()

            R.id.menu_action_not_spam -> markNotSpam()
            R.id.menu_action_spam -> markSpam()

            R.id.menu_action_to_dark_mode ->
                toggleDarkMode(true)

            R.id.menu_action_to_light_mode ->
                toggleDarkMode(false)

            R.id.menu_action_print -> printMail()
            else -> false
        }
    }

    fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs only while the reading view exists, and the results come back in onMailsLoaded.
     */
    fun loadMailsAsync() {
        val readingView = readingViewRef.get() ?: return
        MailsLoadTask(
            /* listener = */ this,
            /* view = */
            readingView
        ).execute()
    }

    /**
     * Jumps to the mail with this uid, or calls onError if the pager adapter doesn't hold it.
     */
    fun goToPage(uid: Int, onError: () -> Unit) {
        val position = pagerAdapter.positionOf(uid)
        if (position < 0) {
            return onError()
        }
        // When the read-mode adapter is still showing, the mail adapter is installed and the page
        // selected directly without scrolling the list. Otherwise the selection fired by
        // setCurrentItem is flagged not to scroll it.
        if (!isReadingAdapterActive()) {
            pager.adapter = pagerAdapter
            selectPage(position, false)
            ignoreNextSelect = false
        } else {
            ignoreNextSelect = true
        }
        pager.setCurrentItem(position, false)
    }

    /**
     * Gives null while the read-mode adapter is installed, since only MailPagerAdapter tracks a
     * current fragment.
     */
    fun currentMail(): MailDetailFragment? {
        val fragment = (pager.adapter as? MailPagerAdapter)?.currentFragment?.get()
        return fragment as MailDetailFragment?
    }

    fun isReadingAdapterActive(): Boolean {
        return pager.adapter is MailPagerAdapter
    }

    /**
     * Opens the move screen for a single mail from the current folder. The result returns to the
     * activity under MoveActivity.readingRequestCode.
     */
    private fun moveMail(): Boolean {
        activityRef.get()?.let { activity ->
            activity.startActivityForResult(Intent(activity, MoveActivity::class.java).apply {
                putExtra("folder_from", FolderParcelable(readingViewRef.get()?.getFolder()))
                putExtra("list_mail_size", 1)
            }, MoveActivity.readingRequestCode)
        }
        return true
    }

    /**
     * Affects only the current page's fragment; the analytics action differs for dark and light.
     */
    private fun toggleDarkMode(isDarkMode: Boolean): Boolean {
        currentMail()?.setDarkMode(isDarkMode)
        val action = if (isDarkMode) "ler_modo_escuro" else "ler_modo_claro"
        AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, action)
        return true
    }

    /**
     * Renders the mail body in an off-screen WebView. The print adapter is created only in
     * onPageFinished, so the job starts after the body has loaded.
     */
    private fun printMail(): Boolean {
        AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, "imprimir")
        activityRef.get()?.let { activity ->
            val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
            val mail = currentMail()?.mail

            mail?.let {
                val webView = WebView(activity)
                printWebView = webView
                // No base or history URL is given, and the body is read as UTF-8 with the mail's
                // own MIME type.
                webView.loadDataWithBaseURL(
                    null,
                    mail.bodyToWrite,
                    mail.mimeType,
                    Charsets.UTF_8.displayName(),
                    null
                )
                webView.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        if (view != null) {
                            // Permite a impressão assim que a página carrega
                            val printAdapter = view.createPrintDocumentAdapter("email.pdf")
                            // The job name is the string resource followed by the mail uid; for
                            // example, uid 42 gives the resource text plus "42".
                            val jobName =
                                activity.getString(R.string.print_job_name) + mail.uid

                            // The print dialog isn't started on a finishing or destroyed activity.
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                printManager.print(
                                    jobName,
                                    printAdapter,
                                    PrintAttributes.Builder().build()
                                )
                            }
                        } else {
                            activity.showToast("Erro ao imprimir. Tente novamente.")
                        }
                    }
                }
            } ?: run {
                activity.showToast("Erro ao imprimir. Tente novamente.")
            }
        }
        return true
    }

    /**
     * Deleting from the outbox or trash asks first with a one-mail plural message, while any other
     * folder deletes straight away. Both dialogs share the same cancel and confirm lambdas.
     */
    private fun confirmDelete(): Boolean {
        val activity = activityRef.get()
        if (activity != null) {
            AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, "apagar")
            val cancel: () -> Unit = { cancelDelete() }
            val action: () -> Unit = { deleteMailConfirmed(this) }
            val readingView = readingViewRef.get()
            val folderType = readingView?.getFolder()?.folderType

            if (folderType == Folder.FolderType.OUTBOX.value) {
                activity.showAlert(
                    title = "Excluir da caixa de sa\u00edda",
                    message = activity.resources.getQuantityString(R.plurals.delete_mails_confirm, 1, 1),
                    negativeText = "Cancelar",
                    negativeAction = cancel,
                    positiveText = "Excluir",
                    positiveAction = action,
                    positiveColor = activity.getColorCompat(R.color.delete_red)
                )
            } else if (folderType == Folder.FolderType.TRASH.value) {
                activity.showAlert(
                    title = "Excluir da lixeira",
                    message = activity.resources.getQuantityString(R.plurals.delete_mails_confirm, 1, 1),
                    negativeText = "Cancelar",
                    negativeAction = cancel,
                    positiveText = "Excluir",
                    positiveAction = action,
                    positiveColor = activity.getColorCompat(R.color.delete_red)
                )
            } else {
                action()
            }
        }
        return true
    }

    private fun cancelDelete() {
        AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, "apagar_confirmacao_cancelar")
    }

    /**
     * Tells the reading view which uid is open, optionally scrolling the list to it, and records
     * the position.
     */
    private fun selectPage(pos: Int, shouldScrollReadingList: Boolean) {
        val mailUid = pagerAdapter.items[pos].mailPreview.uid
        readingViewRef.get()?.selectMail(mailUid, shouldScrollReadingList)
        currentPosition = pos
    }

    /**
     * Reapplies the selection only when the mail is still at the selected position after a reload.
     * If it moved or vanished, nothing is reselected here.
     */
    private fun reselectPage(mailUid: Int) {
        val position = pagerAdapter.positionOf(mailUid)
        val selectedPosition = currentPosition ?: return
        if (position >= 0 && selectedPosition == position) {
            selectPage(position, false)
        }
    }

    /**
     * MAIN_ORDERED queues the reload on the main thread even when the event is posted from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    @SuppressWarnings("unused")
    fun onMessageEvent(e: ListChangedEvent) = loadMailsAsync()

    /**
     * The uid is read before clearing, because currentMailItem looks it up in those same items.
     * The list is then refilled from the reading view's mails, and the pager is refreshed only if
     * the mail adapter is installed. For example, uid 7 at position 3 both before and after the
     * reload is selected again, but if it moved to 2 it is not.
     */
    override fun onMailsLoaded(listMailReadingData: MutableList<MailListItem>) {
        val currentMailUid = currentMailItem()?.mailPreview?.uid
        pagerAdapter.items.clear()
        readingViewRef.get()?.getReadingMails()?.let { pagerAdapter.items.addAll(it) }
        pagerAdapter.updateFolder(readingViewRef.get()?.getFolder())

        if (isReadingAdapterActive()) {
            pagerAdapter.notifyDataSetChanged()
            if (currentMailUid != null) {
                reselectPage(currentMailUid)
            }
        }

        readingViewRef.get()?.onReadingDataChanged()
    }

    /**
     * Restores the read-mode adapter and clears currentPosition, so the next selection counts as a
     * new page.
     */
    fun setupAdapter() {
        pager.adapter = readModeAdapter
        readingViewRef.get()?.onPagerReset()
        currentPosition = null
    }

    override fun onPageSelected(position: Int) {
        // For example, with currentPosition 2 and ignoreNextSelect false, a swipe to 3 scrolls the
        // list and logs a swipe. Selecting 3 again, or any selection right after goToPage set the
        // flag, does neither.
        val scrollList = !ignoreNextSelect && (currentPosition == null || currentPosition != position)
        if (scrollList) {
            AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, "deslizar_email")
        }
        selectPage(position, scrollList)
        // The flag covers one selection only.
        ignoreNextSelect = false
    }

    /**
     * Option order matters, because openWriteScreen maps index 0 to reply, 1 to reply all and
     * anything else to forward.
     */
    private fun showReplyMenu(): Boolean {
        activityRef.get()?.let { activity ->
            val options = arrayOf<CharSequence>(
                activity.getString(R.string.reply_option_reply),
                activity.getString(R.string.reply_option_reply_all),
                activity.getString(R.string.reply_option_forward)
            )

            val builder = AlertDialog.Builder(activity)
            builder.setItems(options) { _, which ->
                openWriteScreen(activity, this, which)
            }
            if (!activity.isFinishing && !activity.isDestroyed) {
                builder.create().show()
            }
        }
        return true
    }

    private companion object {
        /** The mailbox toolbar's reading items (MailMenuController, read mode), as the reader's own menu items. */
        private val boxReadItems = mapOf(
            R.id.menu_item_login_spam to R.id.menu_action_reply, R.id.menu_item_move_to_parents_folder to R.id.menu_action_delete,
            R.id.menu_item_move_to_topics to R.id.menu_action_unread, R.id.menu_item_mark_as_priority to R.id.menu_action_not_spam,
            R.id.action_move_emote_message to R.id.menu_action_spam, R.id.menu_item_move_to_all_mails to R.id.menu_action_move_to,
            R.id.select_menu_item_delete to R.id.menu_action_to_dark_mode, R.id.action_report_spam to R.id.menu_action_to_light_mode,
            R.id.menu_item_move_to_folders_created to R.id.menu_action_print,
        )

        /**
         * Passes the current mail uid, which may be null, and the current folder to WriteActivity.
         * A failure to start it is logged and not rethrown.
         */
        private fun openWriteScreen(
            activity: BaseActivity, mailReadingController: MailReadingController, index: Int
        ) {
            val writeActivityIntent = Intent(activity, WriteActivity::class.java)
            val currentMailUid = mailReadingController.currentMail()?.mail?.uid
            writeActivityIntent.putExtra("mail_reply_uid", currentMailUid)
            writeActivityIntent.putExtra(
                "folder",
                FolderParcelable(mailReadingController.readingViewRef.get()?.getFolder())
            )

            when (index) {
                0 -> {
                    writeActivityIntent.putExtra(
                        "type", WriteActivity.Type.REPLY
                    )
                    AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, "responder"
                    )
                }

                1 -> {
                    writeActivityIntent.putExtra(
                        "type", WriteActivity.Type.REPLY_ALL
                    )
                    AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, "responder_a_todos"
                    )
                }

                else -> {
                    writeActivityIntent.putExtra(
                        "type", WriteActivity.Type.FORWARD
                    )
                    AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, "encaminhar"
                    )
                }
            }

            try {
                activity.startActivity(writeActivityIntent)
            } catch (exception: Exception) {
                AppLogger.e(
                    "WRITE_ACTIVITY", "Not create WriteActivity", exception
                )
            }
        }

        private fun openReplyOptions(mailReadingController: MailReadingController) {
            mailReadingController.showReplyMenu()
        }

        /**
         * The delete event type follows the reading mode, and the mail is closed after posting.
         * The confirmation is tracked even when there is no current mail.
         */
        private fun deleteMailConfirmed(mailReadingController: MailReadingController) {
            val mail = mailReadingController.currentMail()?.mailPreview
            mail?.let {
                val deleteEvent = when (mailReadingController.readMode) {
                    ReadMode.CONTACT -> DeleteContactEvent(it)
                    ReadMode.SEARCH -> DeleteSearchEvent(it)
                    ReadMode.DEFAULT -> DeleteMailEvent(it)
                }
                EventBus.getDefault().post(deleteEvent)
                mailReadingController.readingViewRef.get()?.closeMail()
            }
            AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA,
                "apagar_confirmacao_ok"
            )
        }
    }

    /**
     * Closes the open mail when the outbox is shown and the sent mail is the one on screen. The
     * match is by local id, not uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    fun onMessageEvent(e: MailSentEvent) {
        val sentMailUid = currentMailItem()?.localId
        val folderOutbox = readingViewRef.get()?.getFolder()?.let {
            it.folderName == Folder.folderOutbox().folderName
        } ?: false

        if (folderOutbox && sentMailUid != null && sentMailUid == e.mailId) {
            readingViewRef.get()?.closeMail()
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MailAccessEvent) {
        val mailUid = currentMailItem()?.mailPreview?.uid ?: return
        val found = event.mails.find { it.uid == mailUid }
        if (found != null) {
            readingViewRef.get()?.closeMail()
        }
    }

    /**
     * Does nothing when the reading view or its folder is gone.
     */
    private fun sendMailAction(preview: MailPreview, action: MailData.Action) {
        readingViewRef.get()?.getFolder()?.let { folder ->
            UOMailActionRequest(
                /* folder = */ folder, listOf(preview), action, null
            ).enqueue()
        }
    }

    /**
     * Runs in order: server request, bus event, close, then analytics. A null preview skips all
     * four.
     */
    private fun runMailAction(
        mailPreview: MailPreview?,
        action: MailData.Action,
        event: Any,
        analyticsAction: String
    ) {
        mailPreview?.let {
            sendMailAction(it, action)
            EventBus.getDefault().post(event)
            readingViewRef.get()?.closeMail()
            AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, analyticsAction
            )
        }
    }


    private fun markUnread(): Boolean {
        currentMail()?.let {
            // The preview is marked unread locally before the request, so the update event carries
            // the new state.
            it.mailPreview.setRead(false)
            runMailAction(
                it.mailPreview,
                MailData.Action.UNREAD,
                MailPreviewUpdateEvent(it.mailPreview, it.folder),
                "marcar_nao_lida"
            )
        }
        return true
    }

    /**
     * Spam and not-spam both post a removal event rather than an update.
     */
    private fun markNotSpam(): Boolean {
        currentMail()?.let {
            runMailAction(
                it.mailPreview,
                MailData.Action.NOT_SPAM,
                MailRemoveEvent(it.mailPreview, it.folder),
                "marcar_nao_spam"
            )
        }
        return true
    }

    private fun markSpam(): Boolean {
        currentMail()?.let {
            runMailAction(
                it.mailPreview,
                MailData.Action.SPAM,
                MailRemoveEvent(it.mailPreview, it.folder),
                "marcar_spam"
            )
        }
        return true
    }

    /**
     * Null while no position is selected or while the read-mode adapter is installed.
     */
    private fun currentMailItem(): MailListItem? {
        return currentPosition?.let {
            val pagerAdapter = pager.adapter as? MailPagerAdapter
            pagerAdapter?.items?.get(it)
        }
    }

}
