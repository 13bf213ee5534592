/*
 * Adds a contact for the selected account to the local database from a name and email form. The
 * email validation rules are registered in onCreate, errors are cleared on every edit, and the
 * save menu action validates before inserting. A successful insert posts ContactAddedEvent, starts
 * contact sync and closes the screen; a duplicate keeps the screen open and shows a toast. Saving
 * and cancelling are both tracked in analytics.
 */
package br.com.obnelia.appmail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import app.ui.binding.CoordinatorIncludeBinding
import br.com.obnelia.appmail.database.Contact
import com.google.android.material.textfield.TextInputLayout
import app.mail.support.ContactSyncManager
import events.ContactAddedEvent
import org.greenrobot.eventbus.EventBus
import app.mail.account.AccountSession
import app.analytics.AnalyticsLabels
import app.analytics.AnalyticsScreen
import app.mail.base.BaseMailActivity
import validation.FormValidator
import validationrules.EmailCharactersRule
import validationrules.EmailFormatRule
import validationrules.RequiredRule

/**
 * Implements TextWatcher itself so that edits to the email field can clear validation errors.
 */
class AddContactActivity : BaseMailActivity(), TextWatcher {

    /**
     * Holds the rules added in onCreate; saveContact calls clearErrors, validate and showErrors in
     * that order.
     */
    private val validator = FormValidator(this)
    private lateinit var binding : CoordinatorIncludeBinding

// |=================================================================================================|
// |=======================================    LIFECYCLE    ========================================|
// |=================================================================================================|

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CoordinatorIncludeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The format and character rules share one message. Each rule reads the trimmed email
        // through its lambda when validation runs, and its message goes to the email layout.
        this.validator.addRules(
            { this.binding.formBinding.inputEmail.text.toString().trim() },
            R.string.error_invalid_email,
            listOf(EmailFormatRule(), EmailCharactersRule()),
            {
                showError(it, this.binding.formBinding.inputEmailLayout)
            }
        )
        // Empty input is checked by its own RequiredRule, with a separate message shown on the
        // same layout.
        this.validator.addRule(
            { this.binding.formBinding.inputEmail.text.toString().trim() },
            R.string.form_error_empty_email,
            RequiredRule(),
            {
                showError(it, this.binding.formBinding.inputEmailLayout)
            }
        )
        // Every change to the email field reaches afterTextChanged.
        this.binding.formBinding.inputEmail.addTextChangedListener(this)
    }

// |=================================================================================================|
// |=========================================     MENU    ===========================================|
// |=================================================================================================|

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates the menu that holds the save action.
        menuInflater.inflate(R.menu.edit_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Goes through onBackPressed, so the toolbar arrow is tracked as a cancel too.
                onBackPressed()
            }
            R.id.action_save -> {
                saveContact()
                // Tracked after every save attempt, including attempts that fail validation and
                // duplicate contacts.
                AppMail.analytics.trackEvent(AnalyticsScreen.ADICIONAR_CONTATO, "adicionar_contato_confirmar")
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

// |=================================================================================================|
// |=====================================         INPUT         =====================================|
// |=================================================================================================|

    private fun showError(message: String?, layout: TextInputLayout) {
        layout.error = message
    }

    private fun saveContact() {
        // Errors from an earlier attempt are cleared before validating. On failure only the new
        // errors are shown and nothing is saved.
        this.validator.clearErrors()
        if (!this.validator.validate()) {
            this.validator.showErrors()
            return
        }
        // Removes IME composing state from both fields before their text is read.
        this.binding.formBinding.inputName.clearComposingText()
        this.binding.formBinding.inputEmail.clearComposingText()
        // Both values are trimmed, which matches the trimmed email the rules checked.
        val email = this.binding.formBinding.inputEmail.text.toString().trim()
        val name = this.binding.formBinding.inputName.text.toString().trim()
        // The contact is tied to the currently selected account's email.
        val contact = Contact(
            email,
            name ?: "",
            AccountSession.currentEmail(),
            false
        )

        // A null result from add is treated as a duplicate: a long toast is shown and the screen
        // stays open so the user can edit the input.
        if (AppMail.database.contactDao().add(contact) == null) {
            showToast(getString(R.string.error_msg_dup_contact), Toast.LENGTH_LONG)
        } else {
            // Listeners learn about the new contact before sync starts and the screen closes.
            EventBus.getDefault().post(ContactAddedEvent(contact))
            ContactSyncManager.getInstance().startContactSync()
            showToast(getString(R.string.contact_sync_added))
            finish()
        }
    }

// |=================================================================================================|
// |===================================         INTERFACES          =================================|
// |=================================================================================================|

    override fun beforeTextChanged(cs: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // Each edit removes the shown errors, so a message stays only until the user changes the
        // email.
        this.validator.clearErrors()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs for both the system back and the toolbar arrow, after the superclass has handled
        // the back press.
        AppMail.analytics.trackEvent(AnalyticsScreen.ADICIONAR_CONTATO, "adicionar_contato_cancelar")
    }

// |=================================================================================================|
// |======================================         UTILS         ====================================|
// |=================================================================================================|

    override fun onResume() {
        super.onResume()
        AppMail.analytics.trackScreen(AnalyticsScreen.ADICIONAR_CONTATO, AnalyticsLabels.of("adicionar contato"))
    }

}
