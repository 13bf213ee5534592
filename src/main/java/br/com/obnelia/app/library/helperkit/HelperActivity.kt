/*
 * Fills the alert screen from AccountSession. With no remote alert for the current email it
 * finishes before inflating anything. Otherwise it marks the alert shown as soon as the layout is
 * set, so merely opening the screen counts as seen.
 */
package br.com.obnelia.app.library.helperkit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.mail.account.AccountSession
import app.ui.binding.InfoDescriptionBinding

/**
 * Shows the current account's remote alert once: its title, message and up to two actions, each
 * opening its address. Closing or acting marks the alert as seen.
 */
class HelperActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email = AccountSession.currentEmail()
        val alert = AccountSession.getRemoteAlert(email) ?: return finish()
        val binding = InfoDescriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AccountSession.setHelperShown(email)
        binding.titleText.text = alert.title
        binding.contentText.text = alert.message
        binding.closeButton.setOnClickListener { finish() }
        val buttons = listOf(binding.primaryButton, binding.secondaryButton)
        // Button i shows action i. When there are fewer actions the spare buttons are hidden, and
        // actions past the second are never shown.
        buttons.forEachIndexed { index, button ->
            val action = alert.actions.getOrNull(index)
            button.visibility = if (action == null) View.GONE else View.VISIBLE
            button.text = action?.title
            button.setOnClickListener {
                // A null or blank url just closes the screen without firing a view intent.
                action?.url?.takeIf { it.isNotBlank() }?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                finish()
            }
        }
    }
}
