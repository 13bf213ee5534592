/*
 * Shows a pager of mail details handed over by the launching screen and lets the user read, act on
 * and move them. The intent supplies the folder, a reading mode, the full list of previews and the
 * preview to open first. getReadingMails turns that list into pager items, and
 * onReadingDataChanged jumps to the chosen mail once the reading controller reports its data. A
 * move picked in MoveActivity comes back through onActivityResult, which posts an event whose
 * class depends on the mode and then closes the screen. Event-bus listeners registered in onCreate
 * are released in onDestroy.
 */
package br.com.obnelia.appmail

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.analytics.AnalyticsLabels
import app.analytics.AnalyticsScreen
import app.mail.base.BaseMailActivity
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.parcelable.FolderParcelable
import br.com.obnelia.appmail.model.parcelable.MailPreviewParcelable
import app.ui.MailActionsController
import app.ui.MailReadingController
import app.ui.ReadMode
import app.ui.ReadingToolbarMenu
import app.ui.UndoSendController
import app.ui.binding.PagerToolbarBinding
import org.koin.android.ext.android.getKoin
import org.greenrobot.eventbus.EventBus
import events.MailDraftEvent
import events.MailEvent
import events.MailMovedEvent
import events.MoveMailRequestEvent
import events.RequestMoveMailEvent
import app.mail.ui.MailDetailFragment
import app.logging.AppLogger
import sending.SendMailManager
import app.folder.FolderProvider
import readinglist.MailListItem
import readinglist.MailReadingView
import profile.ProfileUseCases

class ReadActivity : BaseMailActivity(), MailReadingView, FolderProvider,
    MailActionsController.MailActionsListener, UndoSendController.SendListener {

    private lateinit var binding: PagerToolbarBinding
    private lateinit var readController: MailReadingController
    private lateinit var readToolbarController: ReadingToolbarMenu
    /**
     * Throws IllegalStateException on first access when the "folder" extra or its folder is
     * missing; onCreate reads it for logging, so such a launch fails during creation.
     */
    private val selectedFolder: Folder by lazy {
        checkNotNull(intent.getParcelableExtra<FolderParcelable>("folder")?.folder)
    }
    /**
     * Falls back to DEFAULT when the extra is absent or is not a ReadMode, so the move-result
     * branch always has a mode to switch on.
     */
    private val mode: ReadMode by lazy {
        intent.getSerializableExtra("mode") as? ReadMode ?: ReadMode.DEFAULT
    }
    /**
     * Built while the activity is constructed, not in onCreate; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    private val eventHelper = UndoSendController(
        this,
        sendMailManager = getKoin().get(SendMailManager::class, null, null)
    )
    /**
     * Keeps only entries that are MailPreviewParcelable with a non-null preview, in array order; a
     * missing array gives an empty list.
     */
    private val mailsPreview: List<MailPreview> by lazy {
        buildList {
            val parcelable =
                intent.getParcelableArrayExtra("array_mail_preview")
            parcelable?.forEach {
                if (it is MailPreviewParcelable) {
                    val mail = it.mailPreview
                    mail?.let { value -> add(value) }
                }
            }
        }
    }

    private fun currentFragment(): MailDetailFragment? {
        return readController.currentMail()
    }

    fun close() {
        finish()
    }

    /**
     * Picks the mail to open by the uid of the "mail_preview" extra; without that extra this
     * method does nothing. The lambda given to goToPage shows the no-connection alert, and
     * confirming it closes the screen.
     */
    override fun onReadingDataChanged() {
        val parcelable =
            intent.getParcelableExtra<MailPreviewParcelable>("mail_preview")
        parcelable?.mailPreview?.let { mail ->
            AppLogger.i(
                TAG,
                "uid: ${mail.uid}"
            )
            readController.goToPage(mail.uid) {
                showAlert(
                    getString(R.string.title_no_interner_connection),
                    getString(R.string.message_no_internet_connection),
                    positiveAction = { close() },
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other requests, or a move that did not return RESULT_OK, are ignored.
        if (resultCode == RESULT_OK && requestCode == MoveActivity.readingRequestCode) {

            val folder: Folder? =
                data?.getParcelableExtra<FolderParcelable>("folder_to")?.folder
            val mail: MailPreview? = currentFragment()?.mailPreview

            // If either the target folder or the visible mail is missing, nothing is posted and
            // the screen stays open.
            if (folder != null && mail != null) {
                // The same move is announced with a different event class per mode (DEFAULT gives
                // MailMovedEvent, SEARCH gives RequestMoveMailEvent, CONTACT gives
                // MoveMailRequestEvent), so only subscribers to that class receive it.
                val event = when (mode) {
                    ReadMode.DEFAULT -> {
                        MailMovedEvent(folder, mail)
                    }
                    ReadMode.SEARCH -> {
                        RequestMoveMailEvent(folder, mail)
                    }
                    ReadMode.CONTACT -> {
                        MoveMailRequestEvent(folder, mail)

                    }
                }

                EventBus.getDefault().post(event)

                close()

            }

        }
    }

    override fun onBackPressed() {
        close()
    }

    override fun closeMail() {
        close()
    }


    /**
     * Only draft events get an anchor, the pager; any other event gets null.
     */
    override fun getAnchorView(event: MailEvent): View? {
        return if (event is MailDraftEvent) {
            binding.pager
        } else {
            null
        }
    }

    override fun getFolder(): Folder {
        return selectedFolder
    }

    /**
     * The index is the position within the filtered mailsPreview, not within the intent array: for
     * an array [A, X, B] where X carries no preview, A gets 0 and B gets 1.
     */
    override fun getReadingMails(): List<MailListItem> {
        val list = mutableListOf<MailListItem>()
        mailsPreview.forEachIndexed { index, mailPreview ->
            list.add(
                MailListItem(
                    index,
                    mailPreview,
                    null,
                    )
            )
        }
        return list
    }

    override fun onSelectionChanged(position: Int, selected: Boolean) {
        // no-op
    }

    override fun onLoadingChanged(loading: Boolean) {
        // The qualified super call chooses the implementation supplied by MailActionsListener.
        super<MailActionsController.MailActionsListener>.onLoadingChanged(loading)
    }

    override fun onDataChanged() {
        // no-op
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PagerToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //configure toolbar
        binding.toolbar.title = ""
        // The title is cleared before the toolbar becomes the action bar.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        readToolbarController = ReadingToolbarMenu(
            toolbar = binding.toolbar,
            listener = this,
            folderProvider = this
        )
        // Starts with no data and fills the pager through loadMailsAsync; the event-bus
        // registration here is matched by unregisterEventBus in onDestroy.
        readController = MailReadingController(
            activity = this,
            readingView = this,
            pager = binding.pager,
            readMode = mode,
            mailsReadingData = emptyList(),
            profileUseCases = getKoin().get(ProfileUseCases::class, null, null)
        ).apply { registerEventBus(); loadMailsAsync() }

        AppLogger.i(TAG, "folder: ${selectedFolder.folderName}")

        eventHelper.register()
    }

    /**
     * The menu is inflated through readToolbarController into the toolbar rather than into the
     * passed menu, then switched to READ.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        readToolbarController.inflateMenu()
        readToolbarController.updateMenuForMode(ReadingToolbarMenu.ToolbarMode.READ)
        return true
    }

    /**
     * Both listeners are unregistered before super.onDestroy, so neither receives events for a
     * destroyed activity.
     */
    override fun onDestroy() {
        eventHelper.unregister()
        readController.unregisterEventBus()
        super.onDestroy()
    }

    /**
     * Home closes the screen; every other item goes to readController, whose result is returned as
     * handled or not.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                close()
                return true
            }
        }

        return readController.handleMenuItem(item)
    }

    override fun onResume() {
        super.onResume()
        AppMail.analytics.trackScreen(AnalyticsScreen.LEITURA, AnalyticsLabels.of("leitura"))
    }

    companion object {
        private const val TAG = "READ_ACTIVITY"

    }

    /**
     * Toolbar menu clicks reported through this listener take the same path as options-menu
     * clicks.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return onOptionsItemSelected(item)
    }
}
