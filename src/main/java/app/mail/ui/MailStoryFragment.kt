/*
 * Shows one mail as a story page inside a progress-driven story sequence. onViewCreated reads the
 * mail uid, channel and folder from the arguments, then asks MailRepository for the mail. A cached
 * result goes straight to showMail; a miss starts a UOMailDetailRequest, whose success saves the
 * mail to the repository and shows it. Rendering loads the mail's HTML into the WebView. Tapping
 * one of two side views moves the story forward or back. A MESSAGE_NOT_FOUND reply skips to the
 * next story and deletes the matching stored story entry.
 */
package app.mail.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.mail.account.AccountSession
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsScreen
import app.mail.support.MailRepository
import app.stories.TouchPauseFragment
import app.ui.ReadMode
import app.ui.binding.WebViewScreenBinding
import app.webview.MailWebViewClient
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.ReadActivity
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.Person
import br.com.obnelia.appmail.model.access.MailAccess
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.parcelable.FolderParcelable
import br.com.obnelia.appmail.model.parcelable.MailPreviewParcelable
import br.com.obnelia.appmail.requests.retrofit.UOMailDetailRequest

class MailStoryFragment : TouchPauseFragment(), MailRepository.Listener, MailWebViewClient.Listener, UOMailDetailRequest.Listener {

    /**
     * Assigned only in onViewCreated, so any method that touches it before then throws.
     */
    private lateinit var binding: WebViewScreenBinding

    private lateinit var mailAccess: MailAccess
    private var channelId: String? = null
    /**
     * Set by showMail and cleared in onDestroyView; renderMail and openFullMail return early while
     * it is null.
     */
    private var mail: Mail? = null
    /**
     * Stays the inbox unless the arguments carry a folder name.
     */
    private var folder: Folder = Folder.folderInbox()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This binding is local; the field is filled from the returned root in onViewCreated.
        val binding = WebViewScreenBinding.inflate(layoutInflater)
        binding.root.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.webView.stopLoading()
        // Clearing the mail makes a later "read more" tap do nothing once the view is gone.
        mail = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = WebViewScreenBinding.bind(view)

        // Missing arguments or a missing key both give a uid of -1.
        val mailUid = arguments?.getLong("PARAM_MAIL_UID", -1) ?: -1
        // Every later lookup reads the uid through this access object: the repository call, the
        // detail request and the story deletion.
        mailAccess = FixedMailAccess(mailUid)
        channelId = arguments?.getString("PARAM_CHANNEL_ID")
        arguments?.getString("PARAM_MAIL_FOLDER")?.let {
            // A folder name in the arguments replaces the inbox with a folder of USER type built
            // from that name.
            folder = Folder(it, Folder.FolderType.USER.value, false, 0)
        }

        // The spinner shows and the retry layout hides before loading, so a retry starts from the
        // same state.
        setErrorVisible(false)
        setProgressVisible(true)
        loadMail()
        binding.imageButton.setOnClickListener(::onRetryClick)
        // divider moves to the next story and separator to the previous one; both also get the
        // touch listener built by createTouchListener.
        binding.divider.setOnClickListener(::onNextStoryClick)
        binding.separator.setOnClickListener(::onPreviousStoryClick)

        binding.divider.setOnTouchListener(createTouchListener())
        binding.separator.setOnTouchListener(createTouchListener())

        progressControl?.start()
    }

    /**
     * Only the uid carries data; the sender is an empty placeholder Person.
     */
    private class FixedMailAccess(private val mailUid: Long) : MailAccess {
        override fun getSender(): Person = Person("", "")

        override fun getUid(): Int = mailUid.toInt()
    }

    private fun loadMail() {
        // The fragment is the listener, so the result arrives in onMailLoaded.
        MailRepository.getInstance().loadMail(this, AccountSession.currentEmail(), folder.folderName, mailAccess.uid)
    }

    override fun onMailLoaded(mail: Mail?) {
        // A null result means the repository has no copy, so the mail is fetched from the server
        // instead.
        if (mail != null) {
            showMail(mail)
        } else {
            requestMailDetail()
        }
    }

    /**
     * A failure hides the spinner, shows the retry layout and pauses the story.
     */
    fun onMailLoadFailed() {
        setProgressVisible(false)
        setErrorVisible(true)
        progressControl?.pause()
    }

    private fun onRetryClick(@Suppress("unused") v: View) {
        setErrorVisible(false)
        setProgressVisible(true)
        loadMail()
    }

    private fun onNextStoryClick(@Suppress("unused") v: View) {
        // Taps that arrive after the fragment is detached are ignored.
        if (!isAdded) return
        progressControl?.next()
        AppMail.analytics.trackEvent(AnalyticsScreen.NONE, "ir_proximo_story")
    }

    private fun onPreviousStoryClick(@Suppress("unused") v: View) {
        if (!isAdded) return
        progressControl?.previous()
        AppMail.analytics.trackEvent(AnalyticsScreen.NONE, "ir_anterior_story")
    }

    private fun renderMail() {
        val mail = this.mail ?: return
        // From Android Q on, force dark is turned off so the WebView keeps the newsletter's own
        // colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.webView.isForceDarkAllowed = false
        }

        val content = mail.getNewsletterMail(listOf(".visualizar-email"))
        // The client reports back to this fragment, but onOpenUri and onContentLoaded do nothing,
        // so link taps and load completion trigger no action here.
        binding.webView.webViewClient = MailWebViewClient(this, null)
        registerForContextMenu(binding.webView)

        // The HTML load is posted to the main looper, so it runs after the current message
        // finishes; it uses the captured mail, not the field.
        Handler(Looper.getMainLooper()).post { loadMailHtml(content, mail) }
        binding.button.setOnClickListener(::onReadMoreClick)
    }

    private fun onReadMoreClick(@Suppress("unused") v: View) {
        openFullMail()
    }

    override fun onOpenUri(uri: Uri) {
        // do nothing
    }

    private fun requestMailDetail() {
        val account = AccountSession.currentEmail()
        val request = UOMailDetailRequest(account, folder, mailAccess, this)
        request.enqueue()
    }

    private fun openFullMail() {
        // Returns silently when no mail has been shown yet or the fragment has no context.
        val mail = this.mail ?: return
        val context = context ?: return
        AppMail.analytics.trackEvent(AnalyticsScreen.NONE, "ler_mais_story", AnalyticsAction.ACAO_USUARIO)
        val intent = Intent(context, ReadActivity::class.java)
        val mailPreview = MailPreviewParcelable(mail)
        intent.putExtra("mail_preview", mailPreview)
        // ReadActivity gets a one-element list holding just this mail, opened in SEARCH mode.
        intent.putExtra("array_mail_preview", arrayOf(mailPreview))
        intent.putExtra("folder", FolderParcelable(folder))
        intent.putExtra("mode", ReadMode.SEARCH)
        context.startActivity(intent)
    }

    override fun onContentLoaded() {
        // do nothing
    }

    private fun loadMailHtml(content: String, mail: Mail) {
        // The HTML is loaded as data, using the mail's mime type and utf-8 encoding, with no
        // history URL.
        binding.webView.loadDataWithBaseURL("", content, mail.mimeType, "utf-8", null)
    }

    private fun showMail(mail: Mail) {
        this.mail = mail

        renderMail()
    }

    private fun setProgressVisible(visible: Boolean) {
        // layoutTop holds the progress indicator and layoutBottom the retry layout.
        binding.layoutTop.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setErrorVisible(visible: Boolean) {
        binding.layoutBottom.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onMailDetailSuccess(email: String, folder: Folder, mail: Mail) {
        // Saving the mail means the next loadMail for this uid finds it in the repository and
        // skips the network request.
        MailRepository.getInstance().saveMail(email, folder.folderName, mail)
        showMail(mail)
    }

    override fun onMailDetailError(error: Error) {
        // For a missing message, the story advances and any stored story entry matching account,
        // folder, channel and uid is deleted. Without a channelId, nothing is deleted.
        if (error.code == "MESSAGE_NOT_FOUND") {
            // Ignora esta mensagem e segue em frente
            progressControl?.next()
            val search = channelId?.let {
                // Remove da lista de stories
                AppMail.database
                    .mailStoryDao()
                    .find(AccountSession.currentEmail(), folder.folderName, it, mailAccess.uid)
                    .firstOrNull()
            }

            if (search != null) {
                AppMail.database
                    .mailStoryDao()
                    .remove(search)
            }
        } else {
            // Tela de Error
            setProgressVisible(false)
            setErrorVisible(true)
        }
    }
}
