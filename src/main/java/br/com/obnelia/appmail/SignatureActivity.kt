/*
 * Loads the account's stored signature, which is HTML, into a plain-text editor and sends it back
 * to the server as HTML on save. The request reports back through this activity's listener
 * callbacks. On success the returned signature is stored in AccountSession, SignatureUpdatedEvent
 * is posted and the screen closes. On failure a connection alert or a generic alert is shown and
 * the editor stays open for another try.
 */
package br.com.obnelia.appmail

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import androidx.core.text.HtmlCompat
import app.base.BaseActivity
import app.mail.account.AccountSession
import br.com.obnelia.appmail.custom.UOToolbar
import br.com.obnelia.appmail.model.Account
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.UOMailSignatureRequest
import events.SignatureUpdatedEvent
import org.greenrobot.eventbus.EventBus

/** Edits the signature of the account in the "account" extra and saves it on the server. */
class SignatureActivity : BaseActivity(), UOMailSignatureRequest.Listener {

    private lateinit var account: Account
    private lateinit var editText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signature)
        setSupportActionBar(findViewById<UOToolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.config_signature)
        // Precondition: the "account" extra must hold an Account, because this non-null cast
        // throws when the extra is missing.
        account = intent.getSerializableExtra("account") as Account
        editText = findViewById(R.id.signature_edit)
        // The signature is kept as the HTML new mails end with; the editor shows its text.
        val signature = AccountSession.getSignature(account.email).orEmpty()
        // Trimmed so that whitespace left at the ends by rendering the HTML does not reach the
        // editor.
        editText.setText(HtmlCompat.fromHtml(signature, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim())
        findViewById<Button>(R.id.signature_save).setOnClickListener { save() }
    }

    private fun save() {
        // The text is HTML-escaped before newlines become <br>, so typed markup stays literal; for
        // example "a<b" then a newline then "c" becomes "a&lt;b<br>c".
        val html = TextUtils.htmlEncode(editText.text.toString().trim()).replace("\n", "<br>")
        showLoading(getString(R.string.please_wait))
        UOMailSignatureRequest(account.email, html, this).enqueue()
    }

    override fun onSignatureSuccess(signature: String) {
        hideLoading()
        // Stores the signature this callback received, not the html that was sent.
        AccountSession.setSignature(account.email, signature)
        EventBus.getDefault().post(SignatureUpdatedEvent())
        finish()
    }

    override fun onSignatureError(error: Error) {
        hideLoading()
        // Only a missing connection gets its own message; every other error code shares the
        // default alert.
        if (error.getCode() == Error.WITHOUT_CONNECTION) {
            showAlert(getString(R.string.error_title_without_connection), getString(R.string.error_message_without_connection))
        } else {
            showAlert(getString(R.string.error_title_default), getString(R.string.error_message_default))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
