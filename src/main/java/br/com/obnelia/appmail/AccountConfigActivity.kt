/*
 * Shows the settings list for one Account passed in the intent and handles its actions: rename,
 * photo, signature, notifications and logout. onCreate fills the adapter's item list with fixed
 * rows, and a cached UserInfo may then insert a quota row and divider at positions 2 and 3, which
 * is why later updates look rows up by type. Renaming goes from a dialog to
 * UOMailSenderNameRequest, whose success or error callback hides the loading shown when the
 * request was sent. The activity stays registered with EventBus from onCreate to onDestroy, posts
 * account events after changes and refreshes the signature row on SignatureUpdatedEvent.
 */
package br.com.obnelia.appmail

import app.mail.search.AccountConfigAdapter
import app.analytics.AnalyticsLabels
import app.analytics.AnalyticsScreen
import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.WindowManager
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.obnelia.appmail.model.Account
import br.com.obnelia.appmail.model.UserInfo
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.recyclerview.ItemAccountConfig
import br.com.obnelia.appmail.requests.retrofit.UOMailSenderNameRequest
import cache.CacheKey
import common.PermissionType
import app.base.BaseActivity
import app.ui.PermissionHelper
import app.ui.binding.MainScreenBinding
import events.AccountUpdatedEvent
import events.DisplayNameChangedEvent
import events.AccountsChangedEvent
import events.SelectedAccountChangedEvent
import events.SignatureUpdatedEvent
import managers.PushNotificationManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.mail.account.AccountSession
import util.EditTextUtils

/**
 * Acts both as the list's AccountListener and as the listener of the sender-name request, so row
 * taps and request results all arrive here.
 */
class AccountConfigActivity : BaseActivity(), AccountConfigAdapter.AccountListener, UOMailSenderNameRequest.Listener {

    /**
     * Starts empty; setupList fills the mutable list returned by getItems(), and the other methods
     * edit and notify that same list.
     */
    private val adapter = AccountConfigAdapter(
        arrayListOf(),
        this
    )
    private lateinit var binding: MainScreenBinding
    /**
     * Only assigned in onManageAccountsClicked, where it is kept so the buttons can be recoloured
     * once the dialog is shown.
     */
    private var nameDialog: AlertDialog? = null
    /**
     * Read from the open_signature extra in onCreate and consumed by onStart.
     */
    private var openSignatureOnStart = false

    /**
     * Taken from the account extra; the cast throws if the extra is missing or is not an Account.
     * Its displayName is changed in place after a successful rename.
     */
    lateinit var account: Account

    companion object {
    }

// |=================================================================================================|
// |=========================================     INIT    ===========================================|
// |=================================================================================================|

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        // Passive request. Do nothing.
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onCreate, so the flag is already set from the intent; clearing it
        // afterwards keeps later onStart calls, such as returning from SignatureActivity, from
        // opening the signature screen again.
        if (openSignatureOnStart) {
            onSignatureClicked()
            openSignatureOnStart = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        account = intent.getSerializableExtra("account") as Account

        setupList()

        openSignatureOnStart = intent.getBooleanExtra("open_signature", false)

        // Registration lasts until onDestroy, so events are also received while the activity is
        // stopped in the background.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

// |=================================================================================================|
// |=========================================    SETUP    ===========================================|
// |=================================================================================================|

    private fun setupList() {
        // Builds the base rows in display order: ACCOUNT 0, DIVISOR 1, NOTIFICATION 2, SIGNATURE
        // 3, DIVISOR 4, LOGOUT 5, DIVISOR 6. No notify calls are needed because the adapter is
        // attached only after the list is filled.
        adapter.getItems().clear()
        adapter.getItems().add(ItemAccountConfig(account, ItemAccountConfig.Type.ACCOUNT))
        adapter.getItems().add(ItemAccountConfig(ItemAccountConfig.Type.DIVISOR))
        adapter.getItems().add(ItemAccountConfig(account, ItemAccountConfig.Type.NOTIFICATION).apply {
            // The notification row starts with the switch state stored in AccountSession for this
            // email.
            isNotificationEnabled = notificationsEnabledFor(account)
        })
        adapter.getItems().add(ItemAccountConfig(account, ItemAccountConfig.Type.SIGNATURE))
        adapter.getItems().add(ItemAccountConfig(ItemAccountConfig.Type.DIVISOR))
        adapter.getItems().add(ItemAccountConfig(ItemAccountConfig.Type.LOGOUT))
        adapter.getItems().add(ItemAccountConfig(ItemAccountConfig.Type.DIVISOR))
        binding.contentBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.contentBinding.recyclerView.adapter = adapter
        // Quota is read from the cache under a key built from this account's email. The adapter is
        // already attached at this point, so the insert notification in onQuotaLoaded reaches a
        // list on screen.
        AppMail.cache.load(
            CacheKey.USER_INFO.forAccount(account.email),
            UserInfo::class.java,
            this::onQuotaLoaded
        )
    }

    /**
     * Adds a quota row and its divider only when cached info exists with a positive total.
     * Example: NOTIFICATION at 2 and SIGNATURE at 3 move to 4 and 5, and
     * notifyItemRangeInserted(2, 2) announces the two new rows.
     */
    private fun onQuotaLoaded(userInfo: UserInfo?) {
        if (userInfo != null && userInfo.getQuotaTotal() > 0) {
            adapter.getItems().add(2, ItemAccountConfig(
                userInfo.quotaUsed, userInfo.quotaTotal, userInfo.quotaIsEnding))
            adapter.getItems().add(3, ItemAccountConfig(ItemAccountConfig.Type.DIVISOR))
            adapter.notifyItemRangeInserted(2, 2)
        }
    }

// |=================================================================================================|
// |===================================     USER INTERACTION    ====================================|
// |=================================================================================================|

    private fun onLogoutConfirmed() {
        // Reads the selected email before removal so the code can tell whether removing this
        // account changed the selection.
        val previousSelectedAccount = AccountSession.currentEmail()
        AccountSession.removeAccount(account.email)
        if (AccountSession.hasAccounts()) {
            val selectedAccountDidChange = previousSelectedAccount != AccountSession.currentEmail()
            if (selectedAccountDidChange) {
                // SelectedAccountChangedEvent is posted when the selection differs after removal,
                // otherwise only AccountsChangedEvent, and then the screen closes.
                EventBus.getDefault().post(SelectedAccountChangedEvent())
            } else {
                EventBus.getDefault().post(AccountsChangedEvent())
            }
            finish()
        } else {
            // With no accounts left, user data is cleared and the app restarts instead of this
            // screen simply finishing.
            AppMail.clearUserData()
            AppMail.restartApp()
        }
    }

    private fun onRenameCancelled(dialogInterface: DialogInterface, which: Int) {
        AppMail.analytics.trackEvent(AnalyticsScreen.CONFIGURACAO_CONTA, "alterar_nome_cancelar")
    }

    private fun onRenameConfirmed(dialogInterface: DialogInterface, which: Int) {
        AppMail.analytics.trackEvent(AnalyticsScreen.CONFIGURACAO_CONTA, "alterar_nome_confirmar")
        // The EditText is found through the dialog's views. If the cast or the lookup fails, no
        // request is sent and no loading is shown.
        val editTextName = (dialogInterface as? AlertDialog)?.findViewById<EditText>(R.id.edit_text)
        // Removes IME composing state from the field before its text is read.
        editTextName?.clearComposingText()
        editTextName?.let { editText ->
            val senderName = editText.text.toString()
            val senderNameRequest = UOMailSenderNameRequest(account.email, senderName, this@AccountConfigActivity)
            // The result arrives in onMailSenderNameSuccess or onMailSenderNameError, and each of
            // them hides the loading shown next.
            senderNameRequest.enqueue()
            val message = getString(R.string.please_wait)
            showLoading(message)
        }
    }

    fun onSignatureDeleted() {
        // Position 0 always holds the ACCOUNT row, because the quota rows are inserted at 2.
        adapter.notifyItemChanged(0)
        EventBus.getDefault().post(AccountUpdatedEvent(account.email))
    }

    override fun onPhotoChanged() = adapter.notifyItemChanged(0)

    override fun onPhotoDeleted() {
        adapter.notifyItemChanged(0)
        EventBus.getDefault().post(AccountUpdatedEvent(account.email))
        AppMail.analytics.trackEvent(AnalyticsScreen.CONFIGURACAO_CONTA, "excluir_foto")
    }

// |=================================================================================================|
// |================================     ACCOUNT ADAPTER LISTENER    ================================|
// |=================================================================================================|

    override fun onNotificationToggled(isEnabled: Boolean) {
        if (isEnabled) {
            // Push is enabled for this email before any permission prompt appears; the prompt's
            // result is ignored by permissionLauncher and does not undo it.
            PushNotificationManager.getInstance().enable(account.email)
            val permission = PermissionType.POST_NOTIFICATION
            val permissionName = permission.permissions
            // POST_NOTIFICATIONS is requested only when PermissionType lists permissions for it
            // and they are not yet granted; with an empty list nothing is requested.
            if (permissionName.isNotEmpty() && !PermissionHelper.hasPermission(this, permission)) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            // Analytics.
            AppMail.analytics.trackEvent(AnalyticsScreen.CONFIGURACAO_CONTA, "ativar_notificacoes")
        } else {
            // Disabling only turns push off for this email and leaves the system permission as it
            // is.
            PushNotificationManager.getInstance().disable(account.email)
            // Analytics.
            AppMail.analytics.trackEvent(AnalyticsScreen.CONFIGURACAO_CONTA, "desativar_notificacoes")
        }
    }

    override fun onSignatureClicked() {
        val signatureViewIntent = Intent(this@AccountConfigActivity, SignatureActivity::class.java)
        // Passes the account as an extra under the same key this activity reads in onCreate.
        signatureViewIntent.putExtra("account", account)
        startActivity(signatureViewIntent)
    }

    override fun onAccountClicked() {
        openPhotoOptions(account.email)
    }

    override fun onManageAccountsClicked() {
        val builder = AlertDialog.Builder(this)
        // Not cancelable, so the dialog closes only through Cancel or Save, and each of those
        // buttons is tracked in analytics.
        builder.setCancelable(false)
        builder.setTitle(getString(R.string.edit_name))
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_fragment_edit_name, null)
        val editText = view.findViewById<EditText>(R.id.edit_text)
        // The field is prefilled with the current display name.
        editText.setText(account.displayName)
        EditTextUtils.prepareForInput(editText)
        builder.setView(view)
        builder.setNegativeButton(getString(R.string.button_title_cancel)) { dialogInterface, which -> onRenameCancelled(dialogInterface, which) }
        builder.setPositiveButton(getString(R.string.button_title_save)) { dialogInterface, which -> onRenameConfirmed(dialogInterface, which) }
        nameDialog = builder.create()
        // Resizes the window for the soft keyboard, so the field and buttons are not covered.
        nameDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Showing a dialog on a finishing or destroyed activity fails because its window is gone,
        // so in that case the dialog and its analytics event are both skipped.
        if (!this@AccountConfigActivity.isFinishing && !this@AccountConfigActivity.isDestroyed) {
            nameDialog?.show()
            // AlertDialog buttons exist only after the dialog is shown, so the colours are applied
            // after show().
            nameDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(getColorCompat(R.color.ummy_color_primary_button_text_color))
            nameDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(getColorCompat(R.color.ummy_color_primary_button_text_color))
            AppMail.analytics.trackEvent(AnalyticsScreen.CONFIGURACAO_CONTA, "alterar_nome")
        }
    }

    override fun onLogoutClicked() {
        // Logout runs only through the confirmation's positive action. The sair_conta event below
        // is tracked when the alert opens, not when logout is confirmed.
        showAlert(
            getString(R.string.account_logout_title),
            getString(R.string.account_logout_message),
            getString(R.string.button_title_cancel),
            positiveText = getString(R.string.logout),
            positiveAction = { onLogoutConfirmed() },
            positiveColor = getColorCompat(R.color.ummy_alert_dialog_destructive_color)
        )
        AppMail.analytics.trackEvent(AnalyticsScreen.CONFIGURACAO_CONTA, "sair_conta")
    }

    // |=================================================================================================|
    // |==========================================    REQUEST    ========================================|
    // |=================================================================================================|

    override fun onMailSenderNameSuccess(displayName: String) {
        // The loading shown by onRenameConfirmed is hidden first, whatever happens next.
        hideLoading()
        // Stores the new name in AccountSession before updating the copies held by this screen.
        AccountSession.setDisplayName(account.email, displayName)
        // refresh the display name on the account and on the cached list item
        account.displayName = displayName
        val accountItem = adapter.getItems().firstOrNull { it.type == ItemAccountConfig.Type.ACCOUNT }
        if (accountItem != null) {
            // Updates the name held by the ACCOUNT row as well, so the row shows the new name when
            // it is rebound.
            accountItem.account?.displayName = displayName
        }
        // find the adapter index of the account item and update UI
        val accountIndex = adapter.getItems().indexOfFirst { it.type == ItemAccountConfig.Type.ACCOUNT }
        if (accountIndex >= 0) {
            adapter.notifyItemChanged(accountIndex)
        }
        // notify subscribers about the display name change
        EventBus.getDefault().post(DisplayNameChangedEvent(account.email, displayName))
    }

    override fun onMailSenderNameError(error: Error) {
        hideLoading()
        // Maps the error code to an alert: INVALID_SENDER and Error.WITHOUT_CONNECTION get their
        // own messages, and any other code gets the default one.
        when (error.getCode()) {
            "INVALID_SENDER" -> showAlert(
                getString(R.string.error_title_invalid_email),
                getString(R.string.error_message_invalid_email)
            )
            Error.WITHOUT_CONNECTION -> showAlert(
                getString(R.string.error_title_without_connection),
                getString(R.string.error_message_without_connection)
            )
            else -> showAlert(
                getString(R.string.error_title_default),
                getString(R.string.error_message_default)
            )
        }
    }

// |=================================================================================================|
// |=========================================    METHODS    =========================================|
// |=================================================================================================|

    private fun notificationsEnabledFor(account: Account?): Boolean {
        // A null account counts as notifications disabled.
        return account?.let { AccountSession.isNotificationEnabled(it.email) } ?: false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow just closes this screen.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        val tracker = AppMail.analytics
        // The screen view is tracked on every resume, including each return from the signature
        // screen.
        tracker.trackScreen(AnalyticsScreen.CONFIGURACAO_CONTA, AnalyticsLabels.of("configuracao conta"))
    }

// |=================================================================================================|
// |===========================================    EVENTS    ========================================|
// |=================================================================================================|

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onSignatureUpdate(event: SignatureUpdatedEvent) {
        // The row is found by type because the quota rows can move SIGNATURE from 3 to 5.
        // MAIN_ORDERED delivers the event on the main thread, queued rather than run inside the
        // post call.
        val signaturePosition = adapter.getItems().indexOfFirst { it.type == ItemAccountConfig.Type.SIGNATURE }
        if (signaturePosition >= 0)
            adapter.notifyItemChanged(signaturePosition)
    }

}
