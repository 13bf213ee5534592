package app.mail.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.mail.support.AppLockManager
import app.mail.support.LockChecker
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import org.koin.android.ext.android.inject
import settings.PreferenceKey

/**
 * The "protect your account" prompt: protecting turns the app lock on (the device's lock screen must
 * be secure; else its settings open first); "not now" asks again on a later start.
 */
class LockAlertDialog : DialogFragment() {

    private val lockChecker: LockChecker by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.lock_alert_title)
            .setMessage(R.string.lock_alert_message)
            .setNegativeButton(R.string.lock_alert_not_now) { _, _ -> lockChecker.onClosed() }
            .setPositiveButton(R.string.lock_alert_protect) { _, _ -> protect() }
            .create()

    private fun protect() {
        AppMail.preferences().put(PreferenceKey.PROTECTION_ENABLED, true)
        if (!AppLockManager.getInstance().isLockEnabled(requireContext())) {
            startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
        }
        lockChecker.onAnswered()
    }
}
