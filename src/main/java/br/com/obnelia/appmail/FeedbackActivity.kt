/*
 * Lets the user write a problem report, view or attach an exported system log, and queue the
 * report as a mail to a feedback address read from remote config. onCreate wires the view-log
 * button and shows a hint dialog, and the send menu item starts sendFeedback. sendFeedback checks
 * the text and picks the attachment, reusing attachedFile from exportSyslog or exporting the log
 * on the spot. sendMail then builds a Mail, stores it in the send queue, posts a MailSentEvent and
 * schedules the remote send.
 */
package br.com.obnelia.appmail

import app.mail.account.AccountSession
import app.analytics.AnalyticsLabels
import app.analytics.AnalyticsScreen
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.FileProvider
import app.mail.ui.InfoDescriptionDialog
import app.mail.support.fetchRemoteConfigValue
import app.ui.binding.ToolbarScreenBinding
import app.base.BaseActivity
import br.com.obnelia.appmail.database.MailSend
import br.com.obnelia.appmail.model.Attachment
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.MimeTypeMail
import br.com.obnelia.appmail.model.Person
import br.com.obnelia.appmail.model.helper.DateFormat
import events.MailSentEvent
import feedback.FeedbackRepository
import app.logging.AppLogger
import remote.RemoteService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import java.io.File
import java.util.GregorianCalendar
import java.util.UUID

class FeedbackActivity : BaseActivity() {

    companion object {
        /**
         * Truncating to Int keeps only the low 32 bits of the UUID's most significant half, so the
         * id can be negative.
         */
        fun newRandomId(): Int {
            val uuid = UUID.randomUUID()
            return uuid.mostSignificantBits.toInt()
        }
    }

    /**
     * Koin resolves these lazily, on the first getRepository or getRemoteService call.
     */
    private val repositoryLazy: Lazy<FeedbackRepository> = inject<FeedbackRepository>()

    private val remoteServiceLazy: Lazy<RemoteService> = inject<RemoteService>()

    /**
     * Set by the exportSyslog callback, which can also set it back to null. sendFeedback reads it
     * so that a log already exported is attached without exporting it again.
     */
    private var attachedFile: File? = null

    private lateinit var binding: ToolbarScreenBinding

    /**
     * Maps the file to an Attachment of name, size in bytes, extension and absolute path.
     */
    private fun File.toAttachment() = Attachment(this.name, this.length(), this.extension, this.absolutePath)

    private fun buildEmailBody(): String {
        val deviceInfo = AppMail.deviceInfo()
        val userName = AccountSession.userName
        val userEmails = AccountSession.userEmails.joinToString(",")

        // The arguments must stay in the order of the placeholders in feedback_send_body. The
        // user's typed text is the last one.
        return getString(
            R.string.feedback_send_body,
            "mailapp",
            userName,
            userEmails,
            deviceInfo.appVersion(),
            deviceInfo.osVersion(),
            deviceInfo.deviceModel(),
            deviceInfo.deviceBrand(),
            binding.innerBinding.editText.text
        )
    }

    private fun getRepository() = repositoryLazy.value

    private fun getRemoteService() = remoteServiceLazy.value

    private fun getFeedbackEmail() =
        fetchRemoteConfigValue("constants_feedback_email", "help@mail.example")

    private fun openFile(file: File) {

        try {
            // Throwing here sends a missing file to the same alert as a FileProvider or
            // startActivity failure.
            if (!file.exists())
                throw Exception("File not found")

            // The authority must match a provider declared as "<package>.provider". getUriForFile
            // throws for files outside its configured paths, and the catch below handles that.
            val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, MimeTypeMail.PLAIN.value)
                // Without this flag, the viewer app could not read the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            startActivity(intent)
            AppLogger.d("OPEN_FILE", "path ${file.path}")

        } catch (e: Exception) {
            showAlert(
                getString(R.string.not_available_media),
                getString(R.string.not_open_media),
                positiveText = getString(R.string.comm_ok)
            )

            AppLogger.w("OPEN_FILE", "not open file with media type: ${file.extension}", e)
        }

    }

    private fun exportSyslog() {
        AppMail.analytics.trackEvent(
            AnalyticsScreen.COMUNICAR_PROBLEMA,
            "visualizar_syslog"
        )

        val title = getString(R.string.comm_loading)
        showLoading(title)
        // The exported file is kept even when it is not opened, and it is opened only when the
        // export returned one.
        GlobalScope.launch(Dispatchers.Main) {
            getRepository().exportSyslog { file ->
                hideLoading()
                attachedFile = file

                file?.let {
                    openFile(it)
                }
            }

        }
    }

    private fun sendFeedback() {
        val messageText = binding.innerBinding.editText.text

        // Only non-null empty text is rejected. Null text or whitespace-only text goes on to
        // sending.
        if (messageText?.length == 0) {
            showEmptyError()
            return
        }

        // With the checkbox unchecked, nothing is attached, even if a log was already exported.
        if (!binding.innerBinding.footer.attachCheckBox.isChecked)
            sendMail(null)
        else {
            if (attachedFile != null) {
                sendMail(attachedFile!!.toAttachment())
            } else {
                // No log exported yet: export it first, then send it attached
                showLoading(getString(R.string.comm_loading))
                GlobalScope.launch(Dispatchers.Main) {
                    getRepository().exportSyslog { file ->
                        val attachment = file?.toAttachment()
                        hideLoading()
                        // If the export yields no file, the mail is still sent, without an
                        // attachment.
                        sendMail(attachment)
                    }
                }
            }
        }
    }

    private fun sendMail(attachment: Attachment?) {
        val sender = Person(AccountSession.userName)
        val to = listOf(Person(getFeedbackEmail()))
        val subject = getString(R.string.feedback_send_subject, "mailapp".uppercase())
        val body = buildEmailBody()
        val date = DateFormat().formatUolDate(GregorianCalendar())
        // Holds zero or one attachment. The fifth Mail argument below is true exactly when one was
        // added.
        val attachments = ArrayList<Attachment>().apply { attachment?.let { add(it) } }

        val mail = Mail(
            newRandomId(),
            sender,
            to,
            subject,
            attachments.isNotEmpty(),
            false,
            false,
            false,
            true,
            date,
            false,
            false,
            body,
            MimeTypeMail.PLAIN.value,
            emptyList(),
            emptyList(),
            attachments,
            null,
            null
        )

        // Save mail to the send queue
        val id = MailSend(
            sender.email,
            mail,
            null
        ).run {
            // run returns the result of add, which may be null, so id is the queued row's id or
            // null.
            AppMail.database.mailSendDao().add(this)
        }

        // The event and the scheduled send happen only when the insert gave an id. The analytics
        // event and the confirmation dialog below run either way.
        id?.let {

            val event = MailSentEvent(mail, it)

            // Publish event to notify views
            EventBus.getDefault().post(event)

            // The send is scheduled for the queued row id without priority.
            getRemoteService().scheduleSend(it, priority = false)
        }

        AppMail.analytics.trackEvent(AnalyticsScreen.COMUNICAR_PROBLEMA, "enviar_problema")

        // Confirming the dialog closes the activity, so the user cannot send twice from this
        // screen.
        InfoDescriptionDialog.show(
            supportFragmentManager,
            InfoDescriptionDialog.Data(
                title = getString(R.string.feedback_sent_title),
                content = SpannableStringBuilder(getString(R.string.feedback_sent_message)),
                primaryText = getString(R.string.comm_understood)
            ),
            onPrimaryClick = {
                finish()
            }
        )
    }

    private fun showEmptyError() {
        showAlert(
            getString(R.string.comm_alert),
            getString(R.string.feedback_empty_error_message),
            positiveText = getString(R.string.comm_ok)
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ToolbarScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.innerBinding.footer.viewLogButton.setOnClickListener {
            exportSyslog()
        }

        // The hint may be HTML from remote config, or the local string when none is set. Compact
        // mode renders it for the dialog.
        val feedbackHint =
            fetchRemoteConfigValue("feedback_hint_formatted", getString(R.string.feedback_hint))
        // savedInstanceState is not checked, so the hint shows on every onCreate, including
        // recreation after a configuration change.
        InfoDescriptionDialog.show(
            this@FeedbackActivity.supportFragmentManager,
            InfoDescriptionDialog.Data(
                title = getString(R.string.comm_alert),
                content = Html.fromHtml(feedbackHint, Html.FROM_HTML_MODE_COMPACT),
                primaryText = getString(R.string.comm_understood)
            )
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_send_message, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Send runs the validation and queueing path, and the toolbar up arrow closes the screen.
        // Other items go to the base class.
        return when (item.itemId) {
            R.id.action_send -> {
                sendFeedback()
                true
            }
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Tracked on every resume, so returning from the log viewer records the screen again.
        AppMail.analytics.trackScreen(
            AnalyticsScreen.COMUNICAR_PROBLEMA,
            AnalyticsLabels.of("comunicar problema")
        )
    }
}
