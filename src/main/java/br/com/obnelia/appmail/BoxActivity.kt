/*
 * Runs the mailbox screen: a navigation drawer of folders, a mail list, a reading pager, and
 * calendar and contacts views, all coordinated through controllers that this activity creates and
 * also listens to. onCreate inflates the binding and handles the summary and notification intents,
 * which may switch the session account. It then builds the selection toolbar controller and
 * registers the event bus and network helpers, and loads folders either at once or after the
 * protect screen returns. Opening a folder goes through openFolder, which records currentFolder
 * and asks the navigator to show its list, while subfolders push the previous folder onto
 * backStack for back navigation to pop. Folder create, rename and delete go to request objects
 * whose callbacks come back here to reload the tree or show errors.
 */
package br.com.obnelia.appmail

import app.ui.binding.DrawerMainBinding
import events.ListViewEvent
import events.MailMovedEvent
import events.MailsUpdatedEvent
import events.MailEvent
import util.EditTextUtils
import app.box.BoxStatusAccess
import org.greenrobot.eventbus.EventBus
import app.navigation.MailListType
import app.navigation.MailNavigator
import sending.SendMailManager
import app.orientation.OrientationPresenter
import app.toolbar.MainView
import app.toolbar.ToolbarSelectionController
import app.network.NetworkMonitor
import profile.ProfileUseCases
import org.koin.android.ext.android.get
import app.ui.FolderTreeCache
import viewmodel.ToolbarStyle
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import viewmodel.ContentViewModel
import br.com.obnelia.app.library.helperkit.HelperActivity
import br.com.obnelia.appmail.model.Account
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.parcelable.FolderParcelable
import br.com.obnelia.appmail.model.parcelable.MailPreviewParcelable
import br.com.obnelia.appmail.model.recyclerview.ItemBox
import br.com.obnelia.appmail.requests.retrofit.UOFolderCreateRequest
import br.com.obnelia.appmail.requests.retrofit.UOFolderDeleteRequest
import br.com.obnelia.appmail.requests.retrofit.UOFolderRenameRequest
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import viewmodel.CalendarViewModel
import app.mail.ui.AccountActionDialog
import java.lang.ref.WeakReference
import java.util.Stack
import app.mail.account.AccountSession
import l1.BoxClosedEvent
import app.logging.AppLogger
import app.mail.support.AppLockManager
import app.mail.support.AppStartupHelper
import app.mail.support.BootstrapHelper
import app.mail.support.LockChecker
import app.ui.BottomNavigationController
import app.ui.FolderController
import app.ui.MailActionsController
import app.ui.MailListController
import app.ui.MailReadingController
import app.ui.NetworkStatusSnackbar
import app.ui.PermissionHelper
import app.ui.ReadMode
import app.ui.ToolbarModeManager
import app.ui.UndoSendController
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import readinglist.MailListItem
import readinglist.MailReadingView
import app.folder.FolderProvider
import app.oauth.OAuthManager
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsLabels
import app.analytics.AnalyticsScreen
import s2.SessionEvent
import app.mail.folderlist.BoxAdapterListener
import v1.BottomNavigation
import app.mail.base.BaseMailActivity
import app.mail.base.BaseMailActivity.Companion.nextRequestCode
import app.drawer.DrawerSyncListener
import app.drawer.DrawerToggle

/**
 * Activity principal da caixa de email.
 */
class BoxActivity : BaseMailActivity(),
    BoxAdapterListener,
    FolderController.Listener,
    DrawerToggle.Listener,
    MailListController.MailListListener, UOFolderCreateRequest.Listener, UOFolderRenameRequest.Listener,
    UOFolderDeleteRequest.Listener, MailReadingView, FolderProvider,
    MailActionsController.MailActionsListener, UndoSendController.SendListener, BoxStatusAccess, MainView,
    BottomNavigationController.Listener {

    /**
     * Assigned in onCreate. Every lazy controller below reads it on first access, so touching any
     * of them before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DrawerMainBinding
    /**
     * The folder last opened by openFolder, and null until one opens. It drives the title, search
     * and the back-to-default-folder check, and onFolderRenameSuccess changes its folderName in
     * place.
     */
    private var currentFolder: Folder? = null

    private lateinit var undoSendController: UndoSendController
    private lateinit var networkStatusSnackController: NetworkStatusSnackbar
    private var snackbar: Snackbar? = null
    private var dialog: AlertDialog? = null
    /**
     * True when the smallest screen width is at least 600dp. A device at exactly 600dp counts, at
     * 599dp it does not. isLandscapeTwoPane also requires landscape orientation.
     */
    private val isTwoPane: Boolean get() = resources.configuration.smallestScreenWidthDp >= 600

    /**
     * Built on first use with the drawer's navigation view, this activity as listener and the
     * shared folder tree cache. init() runs once, at creation. Because onDestroy calls release(),
     * a controller never used before would be created and initialised just to be released.
     */
    val folderController: FolderController by lazy {
        FolderController(
            binding.navigationView,
            this,
            get<FolderTreeCache>()
        ).also { it.init() }
    }

    /**
     * Drives the reading pager, starting with an empty mail list. It registers on the event bus
     * when first created and onDestroy unregisters it, so the first access from onDestroy would
     * create, register and unregister it in one pass.
     */
    private val mailReadingController: MailReadingController by lazy {
        MailReadingController(
            this,
            this,
            binding.appBarBinding.includeContentBox.pager,
            ReadMode.DEFAULT,
            emptyList(),
            get<ProfileUseCases>()
        ).also {
            it.registerEventBus()
        }
    }

    /**
     * Holds the box toolbar, the read toolbar, the divider between them and the drawer. openFolder
     * resets its menus, and onCreateOptionsMenu inflates them when neither the calendar nor the
     * contacts fragment is present.
     */
    val toolbarModeManager: ToolbarModeManager by lazy {
        ToolbarModeManager(
            binding.appBarBinding.boxToolbar,
            binding.appBarBinding.readToolbar,
            binding.appBarBinding.toolbarDivider,
            this,
            this,
            binding.drawerView
        )
    }

    /**
     * Ties the drawer to the box toolbar, with the open and close strings as its descriptions.
     * onCreate adds it as a drawer listener, syncs its state, and routes toolbar navigation clicks
     * to navigateBack.
     */
    private val drawerToggle: DrawerToggle by lazy {
        DrawerToggle(
            this,
            binding.drawerView,
            binding.appBarBinding.boxToolbar,
            R.string.open_menu,
            R.string.close_menu,
            this
        )
    }

    /**
     * Switches the list between normal and selection mode on the toolbar. It is also handed to the
     * box fragment's menu handling in onMenuItemSelected.
     */
    lateinit var toolbarSelectionController: ToolbarSelectionController

    /**
     * Obtained in onCreate only to observe the calendar's selection count, which decides between
     * the back arrow and the drawer icon.
     */
    private lateinit var calendarViewModel: CalendarViewModel
    /**
     * Created eagerly because onCreate passes it to ToolbarSelectionController before any lazy
     * controller needs it, and refreshAppBar rebinds it on every state change.
     */
    private val orientationPresenter = OrientationPresenter()

    /**
     * Pastas abertas anteriormente, usadas na navegação de volta.
     */
    override val backStack = Stack<Folder?>()
    /**
     * Drives the bottom tab bar. It is created near the end of onCreate, and onFolderSelected
     * moves it back to the mail tab.
     */
    private lateinit var bottomNavigationController: BottomNavigationController

    /**
     * Resolved from the Koin container on first use. onCreate calls setup with this activity and
     * the app bar binding before it asks the navigator for anything else.
     */
    private val mailNavigator: MailNavigator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<MailNavigator>()
    }
    /**
     * Used by onLoginRequested. onCreate declares a local value with the same name, so its log
     * call does not go through this property.
     */
    private val oauthManager: OAuthManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<OAuthManager>()
    }

    /**
     * Read from AccountSession on every access, so requests always use the account that is current
     * at that moment.
     */
    private val account: Account
        get() = AccountSession.currentAccount()

    /**
     * Looks up the box fragment's list controller on every read. Any exception during the lookup
     * is caught and turned into null, so every caller uses ?. and treats null as no list being
     * available.
     */
    private val mailListController: MailListController?
        get() = try {
            mailNavigator.getBoxFragment()?.getMailListController()
        } catch (e: Exception) {
            null
        }

    /**
     * Read from the launching intent. handleSummaryIntent writes the extra back to false after
     * acting on it, so later reads return false.
     */
    private val isSummary: Boolean
        get() = intent.getBooleanExtra("IS_SUMMARY", false)

    /**
     * Maps a service error code to the UI. A missing folder shows an alert whose confirm button
     * runs back navigation. A missing connection shows nothing from here. Any other code shows at
     * most one snackbar at a time.
     */
    private fun showFolderError(error: Error) {
        when (error.code) {
            "FOLDER_DOES_NOT_EXIST" -> {
                val title = getString(R.string.title_error_folder)
                val message = getString(R.string.message_error_folder)
                showAlert(
                    title,
                    message,
                    positiveAction = { onBackPressed() }
                )
            }

            "WITHOUT_CONNECTION" -> {
                return
            }

            else -> {
                val message = getString(R.string.message_error_folder_all)
                showSnackbar(message)
            }
        }
    }

    /**
     * Pop is called only after callers check isNotEmpty, because Stack.pop throws
     * EmptyStackException on an empty stack. An entry can be null, since onSubfolderSelected
     * pushes currentFolder as it is, and a null entry opens nothing. Popping the last entry swaps
     * the back arrow for the drawer icon.
     */
    private fun popFolder() {
        backStack.pop()?.let { folder -> openFolder(folder) }
        if (backStack.isEmpty()) showNavigationDrawer()
    }

    /**
     * The inverse of showFolderContent: it shows the error view and retry button and hides the
     * list. The retry button leads back to showFolderContent through onEmptyRetryClick.
     */
    private fun showErrorState() {
        binding.appBarBinding.includeContentBox.contentLayout.visibility = View.VISIBLE
        binding.appBarBinding.includeContentBox.errorLayout.visibility = View.VISIBLE
        binding.appBarBinding.includeContentBox.retryButton.visibility = View.VISIBLE
        binding.appBarBinding.includeContentBox.listLayout.visibility = View.GONE
    }

    /**
     * Abre uma pasta e atualiza o estado da UI.
     */
    private fun openFolder(folder: Folder) {
        // The drawer close is posted to the main looper rather than run now, so it takes effect
        // after the current click or callback has finished.
        closeDrawerLater()
        // Set before showList and updateTitle, because updateTitle reads currentFolder to pick the
        // toolbar title.
        currentFolder = folder
        mailNavigator.showList(MailListType.BOX, folder)
        AppLogger.i(
            "FOLDER",
            "name: ${folder.folderName} type: ${folder.folderType}"
        )
        updateTitle()
        // Resets the reading pager adapter so that mails from the previously open folder do not
        // stay in the reader.
        clearPagerCache()
        toolbarModeManager.resetMenus()
        AppMail.analytics.trackScreen(AnalyticsScreen.LISTA_DE_EMAILS, AnalyticsLabels.of("lista de emails"))
        // Requires networkStatusSnackController, which onCreate assigns. It re-checks connectivity
        // each time a folder is shown.
        networkStatusSnackController.scheduleStatusCheck()
    }

    private fun refreshAppBar() {
        // The list controller may be null here when no box fragment is shown. The presenter
        // receives it as it is, together with the current folder.
        orientationPresenter.bind(mailListController, this, binding.appBarBinding, currentFolder)
    }

    private fun updateToolbarState() {
        // Depends on the lateinit toolbarSelectionController, which is why onCreate assigns it
        // before the first call.
        toolbarSelectionController.refreshToolbar()
    }

    /**
     * Reads the activity's own intent. setNotification writes the same extra, and onFolderLoaded
     * sets it to false once the notification folder has been dealt with.
     */
    fun isNotification(): Boolean = intent.getBooleanExtra("IS_NOTIFICATION", false)

    fun setNotification(isNotification: Boolean) {
        intent.putExtra("IS_NOTIFICATION", isNotification)
    }

    /**
     * Exibe um dialog input de texto. Permite valor inicial.
     * Por default não exibe valor de texto.
     */
    private fun showTextInputDialog(
        dialogType: String,
        userDismissType: String,
        confirmClickType: String,
        title: String,
        hint: String,
        initialText: String = "",
        positiveText: String,
        onPositiveClick: (String) -> Unit
    ) {
        // Shared by folder create and folder rename. The three analytics type strings name the
        // open, cancel and confirm events under the folders screen.
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setTitle(title)

        // Inflated with a null parent because the AlertDialog attaches the view through setView.
        val textLayout = LayoutInflater.from(this).inflate(R.layout.layout_dialog_input, null)
        textLayout.findViewById<EditText>(R.id.etInput).hint = hint
        // A blank initialText leaves the field empty with only the hint. Create passes none, while
        // rename passes the current display name and moves the cursor to its end.
        if (initialText.isNotBlank()) {
            val editText = textLayout.findViewById<EditText>(R.id.etInput)
            editText.setText(initialText)
            EditTextUtils.moveCursorToEnd(editText)
        }
        builder.setView(textLayout)

        // Ao clicar em Cancelar
        builder.setNegativeButton(getString(R.string.txt_dialog_cancelar)) { _, _ ->
            AppMail.analytics.trackEvent(AnalyticsScreen.PASTAS, userDismissType)
        }

        // Ao clicar em Confirmar
        builder.setPositiveButton(positiveText) { dialogInterface, _ ->
            val dialogEditText = (dialogInterface as? AlertDialog)?.findViewById<EditText>(R.id.etInput)
            // Removes any pending IME composing state before the text is read, so a half-composed
            // word is taken as plain text.
            dialogEditText?.clearComposingText()
            val text = dialogEditText?.text?.toString()
            // Blank input does nothing. The positive button normally stays disabled until
            // DialogTextWatcher sees non-blank text, so this is a second guard.
            if (!text.isNullOrBlank()) {
                // Loading is shown before onPositiveClick enqueues the request. The request's
                // error callbacks and onRequestFinished call hideLoading.
                mailListController?.showLoadingState()
                showLoading(title)
                onPositiveClick(text)
                AppMail.analytics.trackEvent(AnalyticsScreen.PASTAS, confirmClickType)
            }
        }

        builder.setCancelable(true)

        // Kept in a field so that the activity keeps a reference to the dialog that is currently
        // open.
        dialog = builder.create()

        // Resizes the dialog window when the soft keyboard opens, so the input and its buttons
        // stay visible.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Adiciona o listener de alteração para o EditText
        textLayout?.findViewById<EditText>(R.id.etInput)?.addTextChangedListener(DialogTextWatcher(dialog))

        // Showing a window for a finishing or destroyed activity throws BadTokenException, so the
        // dialog and its analytics event are skipped in that state.
        if (!isFinishing && !isDestroyed) {
            dialog?.show()
            dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
                getColorCompat(R.color.primary_grey_dark)
            )
            dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(
                getColorCompat(R.color.primary_grey_dark)
            )
            // Buttons exist only after show(), so they are styled and disabled here. With a
            // prefilled rename name, confirm stays disabled until the text changes and the watcher
            // runs.
            dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false
            AppMail.analytics.trackEvent(AnalyticsScreen.PASTAS, dialogType)
        }
    }

    private fun requestPermissions() {
        // Returns early when the helper reports nothing to request. In the result callback, a
        // further dialog appears only if permissions were granted, some are still pending and the
        // activity is alive. Otherwise the helper is dismissed.
        val permissionHelper = PermissionHelper(this)
        if (!permissionHelper.isRequired()) return

        permissionHelper.request { granted ->
            if (granted && permissionHelper.hasPendingPermissions() && !isFinishing && !isDestroyed) {
                permissionHelper.showPermissionDialog()
            } else {
                permissionHelper.dismiss()
            }
        }
    }

    private fun loadEmailFromIntent() {
        // A missing EMAIL extra becomes an empty string, so the account switch happens only for a
        // non-blank address that differs from the current session email.
        val email = intent.getStringExtra("EMAIL").orEmpty()
        if (email.isNotBlank() && AccountSession.currentEmail() != email) {
            AccountSession.switchAccount(email)
        }
    }

    /**
     * Exibe uma snackbar com o texto passado.
     * Não cria outro caso já tenha uma em exibição.
     */
    private fun showSnackbar(text: String) {
        // While a snackbar is visible, the new text is dropped, not queued.
        if (snackbar?.isShown == true) return
        snackbar = Snackbar
            .make(binding.appBarBinding.includeContentBox.frame, text, Snackbar.LENGTH_LONG)
            .apply { show() }
    }

    /**
     * Trata o intent de notificação, bloqueando toques até a pasta ser carregada.
     */
    private fun handleNotificationIntent() {
        // Makes the whole window ignore touches until the notification's folder loads.
        // onFolderLoaded and onLoadError clear the flag again.
        if (!isNotification()) return
        loadEmailFromIntent()
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    private fun handleSummaryIntent() {
        if (!isSummary) return
        loadEmailFromIntent()
        // The extra is reset after one use, so isSummary is false for the rest of this activity's
        // life.
        intent.putExtra("IS_SUMMARY", false)
    }

    private fun closeDrawer() {
        val drawer = binding.drawerView
        // Does nothing when the drawer is already closed. Otherwise it closes the start drawer
        // with animation.
        if (!drawer.isDrawerOpen(GravityCompat.START)) return

        drawer.closeDrawer(GravityCompat.START, true)
    }

    /**
     * Runs only when a box fragment exists. It empties the folder through the fragment, clears the
     * visible list and resets the reader. The analytics event is sent either way.
     */
    private val onEmptyFolderConfirmCallback: () -> Unit = {
        if (mailNavigator.getBoxFragment() != null) {
            mailNavigator.getBoxFragment()?.emptyFolder()
            mailListController?.clearList()
            mailReadingController.setupAdapter()
        }
        AppMail.analytics.trackEvent(
            AnalyticsScreen.LISTA_DE_EMAILS,
            "esvaziar_confirmacao_ok"
        )
    }

    private val onEmptyFolderCancelCallback: () -> Unit = {
        AppMail.analytics.trackEvent(AnalyticsScreen.LISTA_DE_EMAILS, "esvaziar_confirmacao_cancelar")
    }

    /**
     * Resets the reading adapter only while a folder is open. With currentFolder null it does
     * nothing. closeMail and back navigation use it to leave the reader.
     */
    fun clearPagerCache() {
        if (currentFolder != null) {
            mailReadingController.setupAdapter()
        }
    }

    private fun runAfterSelectionClear(callback: () -> Unit) {
        // Hands false and the callback to switchMode, so the callback follows leaving selection
        // mode. With no list controller, neither happens and the callback is dropped.
        val controller = mailListController
        if (controller != null) {
            toolbarSelectionController.switchMode(false, controller, this, callback)
        }
    }

    /**
     * Trata o item escolhido no menu da pasta: renomear ou apagar.
     */
    private fun onFolderMenuItemSelected(item: MenuItem, folder: Folder): Boolean {
        // Returns true for every item, so the popup treats any click as handled, even an id
        // matched by neither branch.
        when (item.itemId) {
            R.id.menu_folder_rename -> {
                showTextInputDialog(
                    "renomear_pasta",
                    "renomear_pasta_cancelar",
                    "renomear_pasta_confirmar",
                    getString(R.string.txt_dialog_folder_rename_title),
                    getString(R.string.txt_dialog_folder_name_hint),
                    folder.displayName(),
                    getString(R.string.txt_dialog_rename_button_text)
                ) { newName ->
                    renameFolder(folder, newName)
                }
            }

            R.id.menu_folder_delete -> {
                // Built as lambdas so that showAlert runs the delete or the cancel analytics only
                // when the user picks a button.
                val callbackConfirm = { deleteFolder(folder) }
                val callbackCancel = { cancelDeleteFolder() }

                showAlert(
                    getString(R.string.title_delete_folder),
                    getString(R.string.message_delete_folder, folder.displayName()),
                    getString(R.string.txt_dialog_cancelar),
                    callbackCancel,
                    positiveText = getString(R.string.txt_dialog_apagar),
                    positiveAction = callbackConfirm,
                    positiveColor = getColorCompat(R.color.primary_red)
                )
                // Records that the delete confirmation opened. The confirm and cancel paths each
                // send their own event.
                AppMail.analytics.trackEvent(
                    AnalyticsScreen.PASTAS,
                    "apagar_pasta"
                )
            }
        }
        return true
    }

    private fun deleteFolder(folder: Folder) {
        // The result comes back through onFolderDeleteSuccess or onFolderDeleteError. The request
        // uses the full folderName and the account current at this moment.
        UOFolderDeleteRequest(
            account,
            folder.folderName,
            this
        ).enqueue()
        showLoading(getString(R.string.info_folder_delete))
        AppMail.analytics.trackEvent(
            AnalyticsScreen.PASTAS,
            "apagar_pasta_confirmar"
        )
    }

    private fun cancelDeleteFolder() {
        AppMail.analytics.trackEvent(
            AnalyticsScreen.PASTAS,
            "apagar_pasta_cancelar"
        )
    }

    /**
     * Envia a request para renomear a pasta no serviço.
     */
    private fun renameFolder(folder: Folder, newName: String) {
        // The new full name is folder.path joined directly to the typed name, with no separator
        // added here. For example, a path "Parent/" plus "Docs" sends "Parent/Docs". Loading was
        // already shown by showTextInputDialog.
        UOFolderRenameRequest(
            account,
            folder.folderName,
            folder.path + newName,
            this
        ).enqueue()
    }

    /**
     * False when there is no list controller or no adapter yet.
     */
    override val isSelectionMode: Boolean
        get() = mailListController?.adapter?.isSelectionMode ?: false

    /**
     * Pasta recebida pelo intent de notificação.
     */
    override val folderFromIntent: Folder?
        get() {
            // Returns null outside a notification start, including after onFolderLoaded has
            // cleared the notification flag.
            if (!isNotification()) return null
            return intent.getParcelableExtra<FolderParcelable>("FOLDER")?.folder
        }

    /**
     * Reports whether the reading pager adapter is active, which is the same check back navigation
     * uses to decide whether to close the reader.
     */
    override val isReading: Boolean get() = mailReadingController.isReadingAdapterActive()

    /**
     * Cria pasta com o nome informado pelo usuário.
     */
    override fun onCreateFolderClicked() {
        // Sends the typed name as given, with no parent path. The result returns through
        // onFolderCreateSuccess or onFolderCreateError.
        showTextInputDialog(
            "criar_pasta",
            "criar_pasta_cancelar",
            "criar_pasta_confirmar",
            getString(R.string.txt_dialog_folder_create_title),
            getString(R.string.txt_dialog_folder_create_hint),
            positiveText = getString(R.string.txt_dialog_create_button_text)
        ) { newFolderName ->
            UOFolderCreateRequest(account, newFolderName, this).enqueue()
        }
    }

    /**
     * Exibe o menu de opções de uma pasta (renomear e apagar).
     */
    override fun onFolderMenuSelected(folderMenu: View, folder: Folder) {
        // Anchored to the folder's own menu view and aligned to its start edge.
        val popup = PopupMenu(
            this,
            folderMenu,
            Gravity.START
        )
        popup.menuInflater.inflate(R.menu.menu_folder_paper, popup.menu)
        val textColor = getColorCompat(R.color.colorPrimary)

        // The span covers the whole title, from 0 to its length, so the delete entry is drawn
        // entirely in the primary color.
        val folderDeleteItem = popup.menu.findItem(R.id.menu_folder_delete)
        val titleText = SpannableString(folderDeleteItem.title)
        titleText.setSpan(ForegroundColorSpan(textColor), 0, titleText.length, 0)
        folderDeleteItem.title = titleText

        popup.setOnMenuItemClickListener { itemSelected ->
            onFolderMenuItemSelected(itemSelected, folder)
        }

        // The popup and its analytics event are skipped while the activity is finishing or
        // destroyed.
        if (!isFinishing && !isDestroyed) {
            popup.show()
            AppMail.analytics.trackEvent(
                AnalyticsScreen.PASTAS,
                "editar_pasta"
            )
        }
    }

    override fun openAttachments() {
        val intent = Intent(this, AttachmentActivity::class.java)
        startActivity(intent)
        AppMail.analytics.trackEvent(
            AnalyticsScreen.PASTAS,
            "anexos_baixados"
        )
    }

    /**
     * Redraws the drawer's folder list and records a folders screen view.
     */
    override fun onFoldersRefreshed() {
        folderController.showFolders()
        AppMail.analytics.trackScreen(AnalyticsScreen.PASTAS, AnalyticsLabels.of("pastas"))
    }

    override fun onFolderCreateSuccess() {
        // Reloads the folder tree so the new folder appears in the drawer.
        folderController.reloadFolders()
        showToast("Pasta criada com sucesso.")
    }

    // Exibe a mensagem de erro conforme o código retornado pelo serviço
    override fun onFolderCreateError(error: Error) {
        // Loading is hidden before the alert. Delete and rename errors also come through here, so
        // they are shown under the create-error title too.
        hideLoading()
        val titleErrorAll = getString(R.string.title_error_folder_create)
        when (error.code) {
            "FOLDER_EXISTS" -> {
                val textErrorFolder = getString(R.string.message_error_folder_exists)
                showAlert(titleErrorAll, textErrorFolder)
            }

            "FOLDER_NOT_EXISTS" -> {
                val textErrorFolder = getString(R.string.message_error_folder)
                showAlert(titleErrorAll, textErrorFolder)
            }

            "INVALID_LENGTH" -> {
                // The limit in this message comes from the text itself. No length is checked in
                // this class.
                showAlert(titleErrorAll, "Nome da pasta com mais de 15 caracteres.")
            }

            "SYSTEM_FOLDER" -> {
                showAlert(titleErrorAll, "Nome de pasta reservada para o sistema.")
            }

            "INVALID_NAME" -> {
                showAlert(titleErrorAll, "Nome inválido. São permitidos apenas números e letras.")
            }

            else -> {
                val titleError = getString(R.string.title_error_folder_create)
                val textErrorAll = getString(R.string.message_error_folder_create)
                showAlert(titleError, textErrorAll)
            }
        }
    }

    override fun onEmptyFolder(folder: Folder) {
        // The confirm button runs onEmptyFolderConfirmCallback and the cancel button only logs.
        // The analytics event name includes the folder type.
        showAlert(
            getString(R.string.title_dialog_empty_folder_message, folder.displayName()),
            getString(R.string.description_dialog_empty_folder_message, folder.displayName()),
            "Cancelar",
            onEmptyFolderCancelCallback,
            positiveText = "Apagar",
            positiveAction = onEmptyFolderConfirmCallback,
            positiveColor = getColorCompat(R.color.primary_red)
        )
        AppMail.analytics.trackEvent(AnalyticsScreen.LISTA_DE_EMAILS, "esvaziar_${folder.folderType}")
    }

    override fun onFolderDeleteSuccess(folderName: String) {
        val currentFolder = currentFolder
        // Folders are compared by full folderName. When the open folder is the deleted one, the
        // default folder is opened through onFolderSelected, which also clears backStack.
        if (folderName == currentFolder?.folderName) {
            folderController.getDefaultFolder()?.let { onFolderSelected(it) }
        }
        folderController.reloadFolders()
    }

    override fun onFolderDeleteError(error: Error) {
        hideLoading()
        onFolderCreateError(error)
    }

    // Atualiza a pasta atual com o novo nome
    override fun onFolderRenameSuccess(folderName: String, newFolderName: String) {
        // Starts from the name the service returned. It is rebuilt below only when the open folder
        // is a descendant of the renamed one.
        var newName = newFolderName
        val currentFolder = currentFolder
        // Matches the open folder itself or any folder below it. With separator S, renaming "A" to
        // "B" matches "A" and "A" + S + "C", but not "AB".
        if (currentFolder != null && (currentFolder.folderName == folderName || currentFolder.folderName.startsWith(folderName + Folder.SEPARATOR))) {
            if (currentFolder.folderName != folderName) {
                // replaceFirst swaps the leading old prefix, so "A" + S + "C" becomes "B" + S +
                // "C". The prefix check above guarantees that the first occurrence is at the
                // start.
                newName = currentFolder.folderName.replaceFirst(folderName, newFolderName)
            }
            // The cached tree entry is renamed by its old full name before the folder object
            // itself changes.
            folderController.renameFolder(currentFolder.folderName, newName)
            // Changes the shared Folder object in place, so later requests and the title use the
            // new name.
            currentFolder.folderName = newName
            setToolbarTitle(currentFolder.displayName())
        }
        folderController.reloadFolders()
    }

    override fun onFolderRenameError(error: Error) {
        hideLoading()
        onFolderCreateError(error)
    }

    override fun showBackNavigation() {
        // The drawer indicator is turned off before the up arrow is shown. showNavigationDrawer
        // does the same two steps in reverse.
        drawerToggle.setDrawerIndicatorEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun showNavigationDrawer() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        drawerToggle.setDrawerIndicatorEnabled(true)
    }

    override fun getViewModelProvider(): ViewModelProvider {
        // Scoped to this activity, so every call shares the same ViewModelStore and returns the
        // same CalendarViewModel instance.
        return ViewModelProvider(this)
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Search opens only when a folder is open, but returns true either way.
        if (item.itemId == R.id.menu_item_search) {
            currentFolder?.let { startActivity(Intent(this, SearchActivity::class.java).putExtra("folder", FolderParcelable(it))) }
            return true
        }
        // The box fragment gets the first try and the reading controller handles anything the
        // fragment declines. Without a list, the item goes to onOptionsItemSelected. Every path
        // returns true.
        if (mailListController != null && mailNavigator.getBoxFragment() != null) {
            val isHandled = mailNavigator.getBoxFragment()?.onMenuItemSelected(item, this, toolbarSelectionController, this) ?: false
            if (!isHandled) mailReadingController.handleMenuItem(item)
        } else {
            onOptionsItemSelected(item)
        }
        return true
    }

    override fun openConfig() {
        startActivity(Intent(this@BoxActivity, ConfigActivity::class.java))
    }

    override fun openFeedback() {
        startActivity(Intent(this@BoxActivity, FeedbackActivity::class.java))
    }

    private fun scheduleFolderMove(folder: Folder) {
        // Moves the list's selected mails into the chosen folder. It does nothing when no box
        // fragment exists.
        mailNavigator.getBoxFragment()?.moveSelectedTo(folder)
    }

    override fun onMailMenuItem(item: MenuItem) {
        // Returns the drawer to mail mode and re-shows the current folder's list. It does nothing
        // when no folder has been opened.
        folderController.setViewType(BottomNavigation.ViewType.MAIL)
        currentFolder?.let { mailNavigator.showList(MailListType.BOX, it) }
    }

    override fun onContactMenuItem(item: MenuItem) {
        folderController.setViewType(BottomNavigation.ViewType.MAIL)
        mailNavigator.showList(MailListType.CONTACT)
    }

    override fun onCalendarMenuItem(item: MenuItem) {
        // The app bar is expanded before switching, so the calendar does not start with the
        // toolbar collapsed.
        binding.appBar.setExpanded(true)
        folderController.setViewType(BottomNavigation.ViewType.CALENDAR)
        mailNavigator.showList(MailListType.CALENDAR)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The app bar and toolbar are only rebound when a box fragment exists, since the presenter
        // binds to the list controller.
        mailNavigator.getBoxFragment()?.let {
            refreshAppBar()
            updateToolbarState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is assigned first, because every lazy controller and view lookup below reads
        // it.
        binding = DrawerMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The box toolbar becomes the support action bar, so later title and subtitle writes go
        // through supportActionBar.
        setupToolbar(binding.appBarBinding.boxToolbar)

        // Both intent handlers may switch the session account, and they run before the navigator
        // is set up and folders load, so folders load for the intent's account.
        handleSummaryIntent()
        handleNotificationIntent()

        // Must precede every getBoxFragment, getCalendarFragment and getContactsFragment call made
        // later in this method.
        mailNavigator.setup(this, binding.appBarBinding)

        binding.drawerView.addDrawerListener(drawerToggle)
        binding.drawerView.addDrawerListener(DrawerSyncListener(binding.appBarBinding.root))
        drawerToggle.syncState()
        // Toolbar navigation clicks are routed to navigateBack, the same stepwise back logic
        // without the drawer check or finishing the activity.
        drawerToggle.toolbarNavigationClickListener = View.OnClickListener { navigateBack() }

        // Permissions are requested 1000 ms after creation, on the main looper.
        Handler(Looper.getMainLooper()).postDelayed({
            runOnUiThread { requestPermissions() }
        }, 1000L)

        BootstrapHelper.getInstance().start()

        // Tells event bus subscribers that a session has started in this screen.
        EventBus.getDefault().post(SessionEvent())

        // toolbarSelectionController is lateinit. It must be set before refreshAppBar, updateToolbarState,
        // selection handling or onConfigurationChanged use it.
        toolbarSelectionController = ToolbarSelectionController(orientationPresenter, toolbarModeManager, binding, this, this)
        refreshAppBar()
        updateToolbarState()
        updateAccountSubtitle()

        // Resets the content, error, retry and list views to the normal state before any folder
        // loads.
        showFolderContent()

        bindListeners()

        // On a notification start with app lock enabled, folders load only after ProtectActivity
        // returns RESULT_OK in onActivityResult. Any other start loads them now.
        if (isNotification() && AppLockManager.getInstance().isLockEnabled(this)) {
            startActivityForResult(Intent(this, ProtectActivity::class.java), ProtectActivity.requestCode)
        } else {
            folderController.loadFolders()
        }

        // A local lazy that is resolved on the next line just to log the login URL at debug level.
        val oauthManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            get<OAuthManager>()
        }
        AppLogger.d(
            "BoxActivity::onCreate",
            "oauthManager.loginUrl=${oauthManager.loginUrl()}"
        )
        val startupHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            get<AppStartupHelper>()
        }
        startupHelper.run()

        // Registered on the bus here and unregistered in onDestroy. It must exist before
        // openFolder or onLoadFromCache call scheduleStatusCheck.
        val snackController = NetworkStatusSnackbar(
            binding.root,
            get<NetworkMonitor>(),
            get<Handler>()
        )
        snackController.registerBus()
        networkStatusSnackController = snackController

        // Registered here and unregistered in onDestroy. It reports through the SendListener
        // callbacks of this activity.
        undoSendController = UndoSendController(
            this,
            get<SendMailManager>()
        )
        undoSendController.register()

        networkStatusSnackController.scheduleStatusCheck()

        bottomNavigationController = BottomNavigationController(binding.appBarBinding.cellNavigationBar, this)

        // Observed with this activity as lifecycle owner. A count above 1 shows the back arrow. A
        // count of 0 or 1 falls back to updateNavigationIcon, which decides from backStack.
        calendarViewModel = getViewModelProvider().get(CalendarViewModel::class.java)
        calendarViewModel.getSelectionCount().observe(this) { count ->
            if (count > 1) showBackNavigation()
            else updateNavigationIcon()
        }

        // Define estilo para a toolbar de seleção
        val contentViewModel = ViewModelProvider(this).get(ContentViewModel::class.java)
        // Colors and sizes are passed as resource ids and pixel dimensions for the selection
        // toolbar.
        contentViewModel.setStyle(
            ToolbarStyle(
                R.color.selection_toolbar_background,
                R.color.selection_toolbar_text,
                resources.getDimension(R.dimen.margin_extra_medium),
                resources.getDimension(R.dimen.selection_toolbar_subtitle_size),
                resources.getDimension(R.dimen.margin_small).toInt()
            )
        )

        // Resolved only if the helper branch below does not return first.
        val lockChecker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            get<LockChecker>()
        }
        // The helper screen needs three things: the remote flag, the session saying the helper
        // should show, and a remote alert for the current email. A missing flag counts as false.
        // When all hold, the helper opens after 2000 ms and the lock alert is skipped for this
        // launch.
        val remoteAlert = AccountSession.getRemoteAlert(AccountSession.currentEmail())
        val enabledHelper = getRemoteConfigValue<Boolean>("helper_enabled") ?: false
        if (enabledHelper && AccountSession.shouldShowHelper(AccountSession.currentEmail()) && remoteAlert != null) {
            get<Handler>()
                .postDelayed({
                    startActivity(Intent(this, HelperActivity::class.java))
                }, 2000L)
            return
        }
        // Shown under the fragment tag lockAlert when the lock checker asks for it.
        if (lockChecker.shouldShowLockAlert()) {
            AccountActionDialog().show(supportFragmentManager, "lockAlert")
        }
    }

    override fun onDestroy() {
        // Each bus registration made in onCreate is undone here. BoxClosedEvent is posted after
        // open dialogs are dismissed.
        super.onDestroy()
        mailReadingController.unregisterEventBus()
        undoSendController.unregister()
        networkStatusSnackController.unregisterBus()
        AppLogger.d("BOX_ACTIVITY", "onDestroy")
        dismissDialogs()
        EventBus.getDefault().post(BoxClosedEvent())
        folderController.release()
    }

    override fun onResume() {
        super.onResume()
        // Forwards the resume to whichever of the box and calendar fragments exist.
        mailNavigator.getBoxFragment()?.onHostResume()
        mailNavigator.getCalendarFragment()?.onHostResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result other than RESULT_OK is ignored, including a cancelled ProtectActivity, in
        // which case folders are not loaded here.
        if (resultCode != RESULT_OK) return

        // A move chosen from list selection leaves selection mode first and then moves the
        // selected mails. A missing destination ends handling.
        if (requestCode == MoveActivity.selectionRequestCode) {
            val folder = data?.getParcelableExtra<FolderParcelable>("folder_to")?.folder ?: return
            runAfterSelectionClear { scheduleFolderMove(folder) }
            return
        }
        if (requestCode == MoveActivity.readingRequestCode) {
            val folder = data?.getParcelableExtra<FolderParcelable>("folder_to")?.folder ?: return
            // Needs the mail currently shown in the reader. The move is posted as a MailMovedEvent
            // and the reader is then closed.
            val preview = mailReadingController.currentMail()?.mailPreview ?: return
            EventBus.getDefault().post(MailMovedEvent(folder, preview))
            closeMail()
            return
        }
        if (requestCode == ProtectActivity.requestCode) {
            // The protect screen passed, so the folder load deferred in onCreate runs now.
            folderController.loadFolders()
        }
    }

    /**
     * Menu precedence is calendar, then contacts fragment, then the box menu. onOptionsItemSelected
     * follows the same order.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (mailNavigator.getCalendarFragment() != null) {
            mailNavigator.getCalendarFragment()?.onCreateOptionsMenu(menu, menuInflater)
        } else if (mailNavigator.getContactsFragment() != null) {
            mailNavigator.getContactsFragment()?.onCreateOptionsMenu(menu, menuInflater)
        } else {
            // The box menus are inflated and then the toolbar state is refreshed so selection mode
            // is reflected.
            toolbarModeManager.inflateMenus()
            updateToolbarState()
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Follows the same calendar, then contacts, then box precedence as onCreateOptionsMenu,
        // and the fragments consume every item.
        mailNavigator.getCalendarFragment()?.let {
            it.onMenuItemClicked(item)
            return true
        }

        mailNavigator.getContactsFragment()?.let {
            it.handleMenuItem(item)
            return true
        }

        // Home goes through onBackPressed only when neither the calendar nor the contacts fragment
        // is shown.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Back is consumed by the first step that applies, in this order: close an open drawer, leave
     * selection mode, close the reader (except in landscape two-pane, where list and reader are
     * shown side by side), pop a subfolder, return to the default folder, let the contacts fragment
     * handle it, and only then finish the activity.
     */
    override fun onBackPressed() {
        // Se o drawer está aberto, fecha ele primeiro
        if (binding.drawerView.isDrawerOpen(GravityCompat.START)) {
            binding.drawerView.closeDrawer(GravityCompat.START, true)
            return
        }

        // The calendar fragment gets the back press right after the drawer and before selection
        // mode.
        if (mailNavigator.getCalendarFragment()?.canHandleBack() == true) {
            mailNavigator.getCalendarFragment()?.handleBack()
            return
        }
        if (isSelectionMode) {
            // Passing fromUser true with enabled false sends no analytics but clears the adapter's
            // selection.
            onSelectionModeChanged(false, true)
        } else if (mailReadingController.isReadingAdapterActive() && !isLandscapeTwoPane()) {
            // Closing the reader here also updates the navigation icon, which navigateBack does
            // not do.
            clearPagerCache()
            updateNavigationIcon()
            refreshAppBar()
            updateToolbarState()
        } else if (backStack.isNotEmpty()) {
            popFolder()
        } else if (!(folderController.getDefaultFolder()?.folderName.equals(currentFolder?.folderName))) {
            folderController.getDefaultFolder()?.let { folderController.selectFolder(it) }
        } else if (mailNavigator.getContactsFragment() != null && mailNavigator.getContactsFragment()?.canHandleBack() == true) {
            mailNavigator.getContactsFragment()?.handleBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun navigateBack() {
        // Mirrors onBackPressed without the drawer check, the default-folder step or finishing the
        // activity. With nothing to undo it does nothing.
        if (mailNavigator.getCalendarFragment()?.canHandleBack() == true) {
            mailNavigator.getCalendarFragment()?.handleBack()
            return
        }
        if (isSelectionMode) {
            onSelectionModeChanged(false, true)
        } else if (mailReadingController.isReadingAdapterActive() && !isLandscapeTwoPane()) {
            clearPagerCache()
            refreshAppBar()
            updateToolbarState()
        } else if (backStack.isNotEmpty()) {
            popFolder()
        } else if (mailNavigator.getContactsFragment() != null) {
            if (mailNavigator.getContactsFragment()!!.canHandleBack()) {
                mailNavigator.getContactsFragment()!!.handleBack()
            }
        }
    }

    override fun onRefreshRequested() {
        // Asks the folder controller to reload the profile shown in the drawer.
        folderController.refreshProfile()
    }

    override fun onNewFeatureAnswer(isPositive: Boolean) {
        // The news item is removed whichever answer was given. A positive answer also opens the
        // drafts folder.
        mailListController?.removeNewsItem()
        if (isPositive) {
            AppMail.analytics.trackEvent(
                AnalyticsScreen.LISTA_DE_EMAILS,
                "nova_funcionalidade_positivo"
            )
            folderController.selectFolder(Folder.folderDraft())
        } else {
            AppMail.analytics.trackEvent(
                AnalyticsScreen.LISTA_DE_EMAILS,
                "nova_funcionalidade_negativo"
            )
        }
    }

    override fun onDeletePhotoClicked() {
        folderController.refreshProfile()
        AppMail.analytics.trackEvent(AnalyticsScreen.PASTAS, "excluir_foto")
    }

    override fun onSelectionModeChanged(enabled: Boolean, fromUser: Boolean) {
        // Analytics is sent only when the user turns selection on.
        if (enabled && fromUser) {
            AppMail.analytics.trackEvent(AnalyticsScreen.LISTA_DE_EMAILS, "modo_selecao_pressionado")
        }

        // Turning selection off clears the adapter's selection first, and then the toolbar is
        // switched with the list controller if one exists.
        if (!enabled) {
            mailListController?.adapter?.exitSelectionMode()
        }

        mailListController?.let {
            toolbarSelectionController.switchMode(enabled, it, this)
        }
    }

    override fun onSelectionChanged(total: Int, isMailList: Boolean) {
        // Forwards to the list controller, which does nothing here when no list is shown.
        mailListController?.scrollToItem(total, isMailList)
    }

    override fun onSelectionCount(count: Int, total: Int) {
        // The title becomes the count and the subtitle is cleared. The checkbox is checked only
        // when every item is selected, for example 3 of 3, and also for 0 of 0.
        binding.appBarBinding.boxToolbar.title = count.toString()
        binding.appBarBinding.boxToolbar.subtitle = ""
        binding.appBarBinding.selectAllCheckbox.isChecked = count == total
    }

    override fun onMailClicked(id: Long, mail: Mail) {
        // Only draft and outbox folders are handled in this method.
        val folderType = currentFolder?.folderType
        // Drafts open the editor by local draft id.
        if (folderType == Folder.FolderType.DRAFT.value) {
            val intent = Intent(this@BoxActivity, WriteActivity::class.java)
            intent.putExtra("type", WriteActivity.Type.DRAFT)
            intent.putExtra("mail_draft_id", id)
            startActivity(intent)
            AppMail.analytics.trackEvent(AnalyticsScreen.LISTA_DE_EMAILS, "editar_rascunho")
        } else if (folderType == Folder.FolderType.OUTBOX.value) {
            // Outbox mail reads its body from the local send table by id, and an empty body is
            // used when no row exists.
            val mailSend = AppMail.database.mailSendDao().get(id)
            mail.body = mailSend?.concatenatedBody ?: ""
            if (currentFolder != null) {
                // The lambda is handed to goToPage, which decides when it runs. It shows an alert
                // offering to navigate back.
                mailReadingController.goToPage(mail.uid) {
                    showAlert(
                        getString(R.string.debug_leave_current_account_title),
                        getString(R.string.debug_leave_current_account_message),
                        positiveAction = { navigateBack() }
                    )
                }
                refreshAppBar()
                updateToolbarState()
                AppMail.analytics.trackEvent(
                    AnalyticsScreen.LISTA_DE_EMAILS,
                    "ler_email_${currentFolder?.folderType}"
                )
            } else {
                AppLogger.e("ERROR", "folder or mail is null in list mail")
            }
        }
    }

    override fun onMailPreviewClicked(mailPreview: MailPreview) {
        // Uses getCurrentFolder, so starred and unread views report the inbox and never take the
        // draft branch.
        val folder = getCurrentFolder()
        if (folder != null && folder.folderType == Folder.FolderType.DRAFT.value) {
            val intent = Intent(this, WriteActivity::class.java)
            intent.putExtra("type", WriteActivity.Type.DRAFT)
            // Drafts open the editor by message uid together with the folder.
            intent.putExtra("mail_draft_uid", mailPreview.uid)
            intent.putExtra("folder", FolderParcelable(folder))
            startActivity(intent)
        } else if (folder != null) {
            // Other folders page the reader to the preview's uid, and then the app bar and toolbar
            // are rebound for reading.
            mailReadingController.goToPage(mailPreview.uid) {
                showAlert(
                    getString(R.string.debug_leave_current_account_title),
                    getString(R.string.debug_leave_current_account_message),
                    positiveAction = { navigateBack() }
                )
            }
            refreshAppBar()
            updateToolbarState()
            AppMail.analytics.trackEvent(
                AnalyticsScreen.LISTA_DE_EMAILS,
                "ler_email_${currentFolder?.folderType}"
            )
        } else {
            AppLogger.e("ERROR", "folder is null in list mail")
        }
    }

    override fun onStarToggled(mailPreview: MailPreview) {
        // The preview already carries its new starred state, so starred maps to STARRED and
        // unstarred maps to UNSTARRED.
        val action = if (mailPreview.starred) {
            AppMail.analytics.trackEvent(AnalyticsScreen.LISTA_DE_EMAILS, "destacar_estrela")
            MailData.Action.STARRED
        } else {
            AppMail.analytics.trackEvent(AnalyticsScreen.LISTA_DE_EMAILS, "nao_destacar_estrela")
            MailData.Action.UNSTARRED
        }
        // Subscribers are told about the change before the box fragment applies the action to the
        // mail.
        EventBus.getDefault().post(MailsUpdatedEvent(listOf(mailPreview)))
        mailNavigator.getBoxFragment()?.updateMail(action, mailPreview)
    }

    override fun onLoadFromCache() {
        // Loading from cache triggers a connectivity re-check, so the network snackbar can reflect
        // offline state.
        networkStatusSnackController.scheduleStatusCheck()
    }

    override fun onError(error: Error) {
        showFolderError(error)
    }

    override fun onFolderSelected(folder: Folder) {
        // A top-level selection discards subfolder history, returns to the mail tab and restores
        // the drawer icon before opening the folder.
        backStack.clear()
        bottomNavigationController.select(R.id.nav_mail)
        showNavigationDrawer()
        hideFolderHeader()
        openFolder(folder)
        AppMail.analytics.trackEvent(AnalyticsScreen.PASTAS, "selecionar_pasta_${folder.folderType}")
    }

    override fun onSubfolderSelected(folder: Folder) {
        // Pushes the current folder, even when null, so the stack is non-empty and
        // updateNavigationIcon shows the back arrow.
        backStack.add(currentFolder)
        updateNavigationIcon()
        openFolder(folder)
    }

    /**
     * Abre o email da notificação quando a pasta carregada é a da notificação.
     */
    override fun onFolderLoaded(folder: Folder) {
        // The notification mail opens only when the loaded folder's name matches the notification
        // folder's name and a preview extra exists.
        if (!isNotification()) return
        val folderParcelable = intent.getParcelableExtra<FolderParcelable>("FOLDER")
        val notificationFolder = folderParcelable?.folder
        val mailPreviewParcelable = intent.getParcelableExtra<MailPreviewParcelable>("MAIL_PREVIEW")
        if (mailPreviewParcelable != null && folder.folderName == notificationFolder?.folderName) {
            val intent = Intent(this, ReadActivity::class.java)
            intent.putExtra("mail_preview", mailPreviewParcelable)
            // ReadActivity receives a one-item array holding just the notification's preview.
            intent.putExtra("array_mail_preview", arrayOf(mailPreviewParcelable))
            intent.putExtra("folder", folderParcelable)
            intent.putExtra("mode", ReadMode.DEFAULT)
            startActivity(intent)
            AppMail.analytics.trackEvent(AnalyticsScreen.NONE, "abrir_notificacao", AnalyticsAction.ACAO_USUARIO)
        }
        // Runs after any folder load on a notification start, match or not, so the notification is
        // handled once and touches come back.
        setNotification(false)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Never null: falls back to the inbox when no folder is open, and reports the inbox for
     * starred and unread views.
     */
    override fun getFolder(): Folder = getCurrentFolder() ?: Folder.folderInbox()

    override fun closeMail() {
        // Resets the reading adapter and then rebinds the app bar and toolbar for the list state.
        clearPagerCache()
        refreshAppBar()
        updateToolbarState()
    }

    override fun getAnchorView(event: MailEvent): View? {
        val contentBox = binding.appBarBinding.includeContentBox
        // List events anchor to the content frame. Other events need an open mail and anchor to
        // the reader pane only in landscape two-pane. With no mail open the result is null.
        return if (event is ListViewEvent) {
            contentBox.frame
        } else if (mailReadingController.currentMail() != null) {
            if (isLandscapeTwoPane()) contentBox.readConstraint else contentBox.frame
        } else {
            null
        }
    }

    override fun openPublisherHub() {
        startActivity(Intent(this@BoxActivity, PublisherHubActivity::class.java))
    }

    override fun updateNavigationIcon() {
        // The back arrow is shown while backStack holds any entry, and the drawer icon otherwise.
        if (backStack.isNotEmpty()) showBackNavigation() else showNavigationDrawer()
    }

    override fun closeDrawerLater() {
        // Posted, not run inline, so the close happens after the current event finishes.
        Handler(Looper.getMainLooper()).post {
            closeDrawer()
        }
    }

    override fun hideFolderHeader() {
        // Hides contentLayout, the same view that showFolderContent and showErrorState make
        // visible.
        binding.appBarBinding.includeContentBox.contentLayout.visibility = View.GONE
    }

    override fun updateTitle() {
        // Leaves the title unchanged when no folder is open.
        currentFolder?.let {
            supportActionBar?.title = it.displayName()
        }
    }

    override fun showFolderContent() {
        binding.appBarBinding.includeContentBox.contentLayout.visibility = View.VISIBLE
        binding.appBarBinding.includeContentBox.errorLayout.visibility = View.GONE
        binding.appBarBinding.includeContentBox.retryButton.visibility = View.GONE
        binding.appBarBinding.includeContentBox.listLayout.visibility = View.VISIBLE
    }

    override fun clearTitles() {
        supportActionBar?.title = ""
        supportActionBar?.subtitle = ""
    }

    fun getCurrentFolder(): Folder? {
        val folder = currentFolder
        // Starred and unread views report the inbox instead of themselves. For example, an open
        // starred view returns Folder.folderInbox(). Code that needs the real folder reads
        // currentFolder.
        return if (folder?.isStarred == true || currentFolder?.isUnread == true) {
            Folder.folderInbox()
        } else {
            currentFolder
        }
    }

    /**
     * Obtem lista de previews de emails com a posição de cada um na lista.
     */
    override fun getReadingMails(): List<MailListItem> {
        // Returns an empty list until the box fragment's view exists, so the reader never reads an
        // uninitialised adapter.
        if (mailNavigator.getBoxFragment()?.isViewInitialized() != true) {
            AppLogger.w("getMailsReadingData", "Box fragment view not initialized, returning empty list")
            return emptyList()
        }

        // Indices refer to the full adapter list, non-mail rows included, so items [header, mail,
        // mail] give indices 1 and 2. Mail rows must carry a preview, since a null one throws.
        return mailNavigator.getBoxFragment()?.getMailListController()?.adapter?.items
            ?.withIndex()
            ?.filter { it.value.type == ItemBox.Type.MAIL || it.value.type == ItemBox.Type.LOCAL_MAIL }
            ?.map { MailListItem(it.index, it.value.mailPreview!!, it.value.localId) }
            ?: emptyList()
    }

    override fun onLoadError() {
        // Restores the drawer icon, titles the screen, clears the navigator and shows the error
        // state with its retry button.
        showNavigationDrawer()
        setToolbarTitle("Erro")
        mailNavigator.clear()
        showErrorState()
        // A notification start waits for its folder with touches blocked; the retry must take touches.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun openHelp() {
        startActivity(Intent(this, HelpActivity::class.java))
    }

    override fun onAccountChanged() {
        // The subtitle changes first, then list, history, reader and navigator are cleared, and
        // the content views are reset for the new account.
        updateAccountSubtitle()
        mailListController?.clearList()
        backStack.clear()
        mailReadingController.setupAdapter()
        updateToolbarState()
        mailNavigator.clear()
        showFolderContent()
    }

    override fun onAccountsUpdated() {
        // Refreshes the account entries in the drawer.
        folderController.updateAccounts()
    }

    override fun onAccountClicked() {
        // Reads the session account at call time, so the options shown belong to the account
        // current when the click happens.
        showAccountOptions(account.email)
    }

    override fun onLoginRequested() {
        // Starts login with this activity and its fragment manager, passing null as the second
        // argument.
        oauthManager.login(this, null, supportFragmentManager)
    }

    override fun onDrawerOpened() {}

    override fun onDrawerClosed() {}

    override fun onDrawerStateChanged() {}

    override fun onScrollToTopRequested() {
        // Jumps to position 0 without animation. It does nothing when no list is shown.
        mailListController?.getRecyclerView()?.scrollToPosition(0)
    }

    override fun onRefreshList() {
        // Reloads the current folder's list through the list controller.
        mailListController?.loadFolder()
    }

    override fun onRequestFinished() {
        // Called when a folder request completes, hiding the loading shown by showTextInputDialog
        // or deleteFolder.
        hideLoading()
    }

    override fun onReadToolbarAction() {
        mailNavigator.getContactsFragment()?.onToolbarAction()
    }

    override fun setLoadingVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
        binding.appBarBinding.loadingView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showNewsletter(dialog: DialogFragment) {
        dialog.show(supportFragmentManager, "newsletter")
        AppMail.analytics.trackEvent(
            AnalyticsScreen.LISTA_DE_EMAILS,
            "abrir_story_newsletter",
            AnalyticsAction.ACAO_USUARIO
        )
    }

    override fun isLandscapeTwoPane(): Boolean {
        // True only when both landscape and two-pane hold. For example, a phone under 600dp in
        // landscape returns false.
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && isTwoPane
    }

    override fun updateAccountSubtitle() {
        // Shows the session account's email under the folder title.
        supportActionBar?.subtitle = account.email
    }

    override fun openSupport() {
        // A missing or blank remote URL is logged and nothing opens. When no installed app can
        // handle the URL, that is logged too.
        val supportUrl = getRemoteConfigValue<String>("sac_url") ?: ""
        if (supportUrl.isBlank()) {
            AppLogger.e("SAC", "URL do SAC não encontrada em Remote Config")
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(supportUrl))
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            AppLogger.e("SAC", "Nenhum app capaz de abrir a URL: $supportUrl")
        }
    }

    /**
     * Lê um valor do Remote Config convertido para o tipo pedido.
     * Retorna null se a chave não existir ou a conversão falhar.
     */
    private inline fun <reified T> getRemoteConfigValue(key: String): T? {
        // Key presence is checked first because FirebaseRemoteConfig.getValue returns a static
        // default such as false or an empty string for unknown keys. Checking presence makes
        // absence come back as null.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        if (!remoteConfig.getKeysByPrefix(key).contains(key)) return null
        val value = remoteConfig.getValue(key)
        // Dispatches on the reified class. Int and Long both read asLong, and Float and Double
        // both read asDouble, while JSON types parse the string form.
        val result: Any? = when (T::class) {
            Boolean::class -> try {
                value.asBoolean()
            } catch (e: IllegalArgumentException) {
                AppLogger.e("GET_CONFIG", "don't convert value -> boolean", e)
                null
            }
            String::class -> value.asString()
            Int::class, Long::class -> try {
                value.asLong()
            } catch (e: IllegalArgumentException) {
                AppLogger.e("GET_CONFIG", "don't convert value -> long", e)
                null
            }
            Float::class, Double::class -> try {
                value.asDouble()
            } catch (e: IllegalArgumentException) {
                AppLogger.e("GET_CONFIG", "don't convert value -> double", e)
                null
            }
            JSONObject::class -> try {
                JSONObject(value.asString())
            } catch (e: JSONException) {
                AppLogger.e("GET_CONFIG", "don't convert string -> json", e)
                null
            }
            JSONArray::class -> try {
                JSONArray(value.asString())
            } catch (e: JSONException) {
                AppLogger.e("GET_CONFIG", "don't convert string -> json array", e)
                null
            }
            else -> null
        }
        // The as? cast yields null whenever the produced value is not an instance of T, for
        // example when an unsupported type reaches the else branch.
        return result as? T
    }

    fun setToolbarTitle(title: String) {
        // Writes the title straight to the support action bar. It is used for the error state and
        // after a rename.
        supportActionBar?.title = title
    }

    fun setupToolbar(toolbar: Toolbar) {
        // Makes the toolbar the action bar, so supportActionBar calls elsewhere act on it.
        setSupportActionBar(toolbar)
    }

    /**
     * Habilita o botão confirmar do dialog apenas quando há texto preenchido.
     */
    class DialogTextWatcher(dialog: AlertDialog?) : TextWatcher {

        /**
         * Held weakly, so the watcher attached to the dialog's own EditText does not keep the
         * dialog reachable. Once the dialog is collected, every lookup yields null and changes are
         * ignored.
         */
        private val dialogRef = WeakReference(dialog)

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Whitespace counts as empty, so "  " disables the button and turns it grey, while any
            // visible character enables it and turns it purple.
            val isValid = s?.toString()?.isNotBlank() ?: false

            // Dialog
            dialogRef.get()?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = isValid

            // Text color
            val context = dialogRef.get()?.context ?: return
            val color = ContextCompat.getColor(
                context, if (isValid) R.color.primary_purple else R.color.primary_grey_dark
            )
            dialogRef.get()?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(color)
        }
    }

    private fun bindListeners() {
        // The retry button reloads folders, and select-all toggles every row. Both are wired once,
        // from onCreate.
        binding.appBarBinding.includeContentBox.retryButton.setOnClickListener {
            onEmptyRetryClick()
        }

        binding.appBarBinding.selectAllButton.setOnClickListener {
            onToggleSelectAll(it)
        }
    }

    /**
     * Recarrega as pastas a partir da tela de erro.
     */
    private fun onEmptyRetryClick() {
        // Content views are restored before the reload, so a second failure can show the error
        // state again through onLoadError.
        showFolderContent()
        folderController.loadFolders()
    }

    /**
     * Marca ou desmarca todos os emails da lista.
     */
    private fun onToggleSelectAll(view: View) {
        // The click lands on the button, not on the checkbox, so the checkbox is flipped here, and
        // that new state is passed to the selection controller.
        val isChecked = !binding.appBarBinding.selectAllCheckbox.isChecked
        // The checkbox's new state is passed on, so checking selects every mail and unchecking
        // clears the selection.
        binding.appBarBinding.selectAllCheckbox.isChecked = isChecked
        mailListController?.let { toolbarSelectionController.setAllSelected(it, isChecked) }
    }

    override fun showSelectionToolbar() {
        // Shows the select-all button while the selection toolbar is active. hideSelectionToolbar
        // hides it again.
        binding.appBarBinding.selectAllButton.visibility = View.VISIBLE
    }

    override fun hideSelectionToolbar() {
        binding.appBarBinding.selectAllButton.visibility = View.GONE
    }

    override fun restoreToolbar() {
        // Puts back the folder title and account subtitle that onSelectionCount overwrote with the
        // count.
        updateTitle()
        updateAccountSubtitle()
    }

    companion object
}
