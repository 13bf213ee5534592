/*
 * Locks the app behind the device credential screen. The confirmation is launched automatically
 * after creation and again from the authenticate button. A RESULT_OK for the credential request
 * marks ProtectChecker as unlocked, returns RESULT_OK and closes the screen. The other button
 * offers to log out every account instead. Back sends the user to the home screen rather than
 * closing this screen.
 */
package br.com.obnelia.appmail

import app.analytics.AnalyticsLabels
import app.analytics.AnalyticsScreen
import android.annotation.SuppressLint
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.mail.base.BaseMailActivity
import app.ui.binding.ConfirmDialogBinding
import app.mail.support.ProtectChecker

class ProtectActivity : BaseMailActivity() {

    private lateinit var binding: ConfirmDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ConfirmDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // listeners
        binding.negativeButton.setOnClickListener { onLogoutClick(it) }
        binding.positiveButton.setOnClickListener { onAuthenticateClick(it) }
    }

    private fun logoutAllAccounts() {
        AppMail.logoutAllAccounts()
        AppMail.analytics.trackEvent(AnalyticsScreen.PROTECAO_DO_APP, "sair_todas_contas")
    }

    private fun onLogoutClick(view: View) {
        AppMail.analytics.trackEvent(AnalyticsScreen.PROTECAO_DO_APP, "sair_da_conta")
        showLogoutDialog()
    }

    private fun onAuthenticateClick(view: View) {
        AppMail.analytics.trackEvent(AnalyticsScreen.PROTECAO_DO_APP, "autenticar")
        requestDeviceCredential()
    }

    /**
     * Runs after onCreate has attached the listeners, so the prompt appears as soon as the screen
     * opens.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        requestDeviceCredential()
    }

    @SuppressLint("NewApi")
    private fun requestDeviceCredential() {
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        // Android returns null from this call when the device has no secure lock set.
        val devicePasswordIntent = keyguardManager?.createConfirmDeviceCredentialIntent("Autenticar", "Desbloqueie para utilizar o aplicativo")
        if (devicePasswordIntent != null) {
            startActivityForResult(devicePasswordIntent, credentialRequestCode)
        } else {
            // Without a credential screen to show, success is simulated by calling
            // onActivityResult directly, which unlocks and finishes.
            onActivityResult(credentialRequestCode, Activity.RESULT_OK, null)
        }
    }

    private fun showLogoutDialog() {
        showAlert(
            getString(R.string.menu_sair),
            getString(R.string.message_sair_todas_contas),
            getString(R.string.cancel),
            positiveText = getString(R.string.yes),
            positiveAction = { logoutAllAccounts() },
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed confirmation only records the failure; the screen stays open so
        // the user can retry or log out.
        if (requestCode == credentialRequestCode && resultCode == Activity.RESULT_OK) {
            ProtectChecker.getInstance().setUnlocked(true)
            // return successfully
            setResult(Activity.RESULT_OK)
            finish()
            AppMail.analytics.trackEvent(AnalyticsScreen.PROTECAO_DO_APP, "autenticar_sucesso")
        } else if (requestCode == credentialRequestCode) {
            AppMail.analytics.trackEvent(AnalyticsScreen.PROTECAO_DO_APP, "autenticar_falha")
        }
    }

    /**
     * Back does not finish this activity, so the app cannot be reached without passing the lock.
     */
    override fun onBackPressed() {
        // minimize the app
        val home = Intent(Intent.ACTION_MAIN)
        home.addCategory(Intent.CATEGORY_HOME)
        home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(home)
    }

    override fun onResume() {
        super.onResume()
        AppMail.analytics.trackScreen(AnalyticsScreen.PROTECAO_DO_APP, AnalyticsLabels.of("protecao do app"))
    }

    companion object {
        /**
         * Both codes come from BaseMailActivity.nextRequestCode when the companion is first
         * initialised. Callers read successCode through requestCode; credentialRequestCode is kept
         * for the confirmation intent.
         */
        private val credentialRequestCode = BaseMailActivity.nextRequestCode()
        private val successCode = BaseMailActivity.nextRequestCode()

        val requestCode: Int
            get() = successCode
    }
}
