/*
 * Shows one mail as a pager page: it loads the mail from the local store, or from the send store
 * for locally kept outgoing mail, and falls back to a detail request on a cache miss. It then
 * renders the header, recipient lists, any calendar invite card, the attachment list and the HTML
 * body in a WebView. Loading and visibility arrive in either order. handleMailShown waits for both
 * before it marks the mail read, dismisses its notification or shows a stored error alert.
 * EventBus events, received between onAttach and onDetach, update attachment download states,
 * invoice results and the star. Calendar actions that hit a missing permission are kept in
 * pendingCalendarAction and run again from onRequestPermissionsResult.
 */
package app.mail.ui

import app.mail.account.AccountSession
import app.analytics.AnalyticsScreen
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import br.com.obnelia.appmail.R
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.AttachmentPreviewActivity
import br.com.obnelia.appmail.ReadActivity
import br.com.obnelia.appmail.WriteActivity
import br.com.obnelia.appmail.controllers.list.AttachmentListLayout
import br.com.obnelia.appmail.controllers.list.ReadPersonListLayout
import br.com.obnelia.appmail.database.MailSend
import br.com.obnelia.appmail.database.Reference
import br.com.obnelia.appmail.database.SendType
import br.com.obnelia.appmail.database.AttachmentBarcode
import app.mail.barcode.BarcodeStatus
import br.com.obnelia.appmail.model.Account
import br.com.obnelia.appmail.model.Attachment
import br.com.obnelia.appmail.model.AttachmentInvoice
import br.com.obnelia.appmail.model.CalendarEvent
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.MimeTypeMail
import br.com.obnelia.appmail.model.Person
import br.com.obnelia.appmail.model.helper.DateFormat
import br.com.obnelia.appmail.model.parcelable.FolderParcelable
import br.com.obnelia.appmail.model.parcelable.MailPreviewParcelable
import br.com.obnelia.appmail.model.recyclerview.ItemAttachment
import br.com.obnelia.appmail.requests.retrofit.UOMailActionRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailDetailRequest
import br.com.obnelia.appmail.requests.retrofit.UORequisitionCollection
import br.com.obnelia.appmail.requests.retrofit.data.MailData
import app.base.BaseActivity
import common.CalendarHelper
import common.CalendarPermissionException
import common.PermissionType
import app.ui.PermissionHelper
import app.ui.binding.MessageViewBinding
import events.MailAccessEvent
import events.DownloadBeginEvent
import events.DownloadFailEvent
import events.DownloadRemoveEvent
import events.DownloadSuccessEvent
import events.InvoiceInsertedEvent
import events.MailPreviewUpdateEvent
import events.MailListReplaceEvent
import events.MailRemoveEvent
import invoice.CalendarEventResult
import invoice.InvoiceDetector
import invoice.InvoiceScanner
import java.text.Format
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale
import java.util.UUID
import app.logging.AppLogger
import notifications.MailNotifications
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import remote.RemoteService
import settings.ReadingSettings
import app.mail.support.MailRepository
import storage.SchedulerSettings
import utils.isSameDay
import browser.LinkOpener
import app.webview.LinkHandler
import app.webview.MailWebViewClient

/**
 * Callbacks from the repository, the detail request, the attachment loader, the WebView client and
 * the person and attachment list layouts all land on this fragment, so each one reads and changes
 * the same mail, binding and flag fields.
 */
class MailDetailFragment : Fragment(),
    UOMailDetailRequest.Listener,
    MailRepository.Listener,
    MailRepository.OnMailSendLoadedListener,
    ReadPersonListLayout.Listener,
    AttachmentListLayout.Listener,
    MailWebViewClient.Listener,
    AttachmentLoadTask.AttachmentLoadListener {

    /**
     * Assigned in onCreateView and never cleared, so any use before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: MessageViewBinding

    /**
     * Flipped by each tap on the header details toggle; showMail hides the panel and resets the
     * toggle label when it renders.
     */
    private var detailsExpanded: Boolean = false
    /**
     * Same role as detailsExpanded, but for the invite card's details panel.
     */
    private var inviteDetailsExpanded: Boolean = false
    /**
     * Set only from setUserVisibleHint and cleared in onDestroyView; read and error handling wait
     * for it.
     */
    private var visibleToUser: Boolean = false

    // True when the mail came from the local store instead of the detail request.
    private var loadedFromCache: Boolean = false

    // True when the mail was set back to unread on the server while this page was hidden.
    private var unreadRestored: Boolean = false

    /**
     * True once onMailReady or onMailSendLoaded has stored a mail; onDestroyView resets it so a
     * recreated view loads again.
     */
    var isMailLoaded: Boolean = false
        private set

    /**
     * Null until a load finishes and again after onDestroyView; showMail returns early while it is
     * null.
     */
    var mail: Mail? = null
        private set

    // Re-run after the calendar permission is granted.
    private var pendingCalendarAction: (() -> Unit)? = null

    // Run once the page is visible to the user.
    private var pendingErrorAction: (() -> Unit)? = null

    /**
     * Unwrapped once from the "folder" argument set by newInstance; the !! throws if the argument
     * is absent.
     */
    val folder: Folder by lazy {
        arguments?.getParcelable<FolderParcelable>("folder")?.folder!!
    }

    // -1 when the mail is not a locally stored outgoing mail.
    val localId: Long by lazy {
        // Missing arguments also give -1, so the page then counts as server mail.
        arguments?.getLong("local_id", -1L) ?: -1L
    }

    /**
     * Ids of the attachments shown on this page, filled by onAttachmentsLoaded; download events
     * for any other id are ignored.
     */
    private val attachmentIds = mutableSetOf<String>()

    /**
     * Injected through Koin on first access; used only to schedule the invite reply for sending.
     */
    private val remoteService: RemoteService by inject()

    /**
     * Read again from the arguments on every access rather than kept in a field.
     */
    val mailPreview: MailPreview
        get() = arguments?.getParcelable<MailPreviewParcelable>("mail_preview")?.mailPreview!!

    /**
     * Null while detached or when the host is not a BaseActivity; callers use ?. so alerts and
     * toasts are then skipped.
     */
    private val baseActivity: BaseActivity?
        get() = activity as? BaseActivity

    /**
     * Exceptions from the stored action are logged, not rethrown. The action is not cleared here,
     * so it stays until replaced or until onDestroyView.
     */
    private fun runPendingCalendarAction() {
        try {
            pendingCalendarAction?.invoke()
        } catch (e: Exception) {
            AppLogger.e("pressAddToCalender", "Error to execute lambda", e)
        }
    }

    /**
     * Returns true only when an alert action ran, so handleMailShown can skip read marking. The
     * action is cleared afterwards so it shows once.
     */
    private fun runPendingErrorAction(): Boolean {
        val action = pendingErrorAction ?: return false
        action()
        pendingErrorAction = null
        return true
    }

    private fun isLocalMail(): Boolean = localId != -1L

    /**
     * Takes the star state from the preview, because the list may have changed it. isMailLoaded is
     * set before handleMailShown so that a page already visible marks the mail read now. showMail
     * itself is only queued and runs after this method returns.
     */
    private fun onMailReady(mail: Mail) {
        mail.starred = mailPreview.starred
        this.mail = mail
        postShowMail()
        isMailLoaded = true
        handleMailShown()
    }

    /**
     * Local outgoing mail is never marked. The update event lets mail lists redraw the preview as
     * read.
     */
    private fun markAsRead() {
        if (!isLocalMail()) {
            mailPreview.read = true
            // A READ action goes to the server for mail served from the local store or set back to
            // unread while hidden. The detail request itself marks the others read.
            if (loadedFromCache || unreadRestored) {
                val action = MailData.Action.READ
                val list = listOf(mailPreview)
                UOMailActionRequest(folder, list, action, null).enqueue()
            }
            EventBus.getDefault().post(MailPreviewUpdateEvent(mailPreview, folder))
        }
    }

    // Keeps the mail unread on the server while this page is not visible.
    private fun restoreUnreadIfHidden() {
        if (!visibleToUser && !mailPreview.read && !loadedFromCache && !isLocalMail()) {
            val action = MailData.Action.UNREAD
            val list = listOf(mailPreview)
            UOMailActionRequest(folder, list, action, null).enqueue()
            unreadRestored = true
        }
    }

    /**
     * Builds the event URI by appending the event id to the calendar Events content URI. A
     * failure, such as no app handling the view intent, is only logged.
     */
    private fun openCalendarEvent(result: CalendarEventResult) {
        val context = context
        if (context != null) {
            val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, result.eventId)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                AppLogger.w("openToEditCalendar", "Cant open the calendar to edit event of id[" + result.eventId + "]")
            }
        }
    }

    /**
     * Keeps the star in step with a preview that came from a replaced mail list.
     */
    private fun updateStarred(preview: MailPreview) {
        mailPreview.starred = preview.starred
        refreshStar()
    }

    /**
     * The view is null when a CANCEL invite calls this. The stored retry then does nothing,
     * because it only runs with a non-null view.
     */
    private fun removeCalendarEvent(event: CalendarEvent, view: View?) {
        val context = context ?: return
        try {
            CalendarHelper.getInstance().removeEvent(context, event, AccountSession.currentEmail())
        } catch (e: CalendarPermissionException) {
            PermissionHelper.requestPermission(this, PermissionType.READ_WRITE_CALENDAR)
            // The retry removes the event again, without the button's click handler, so no second
            // reply is queued.
            pendingCalendarAction = {
                view?.let { removeCalendarEvent(event, it) }
            }
        }
    }

    /**
     * Skipped when the fragment has no context, since the notification cancel needs one.
     */
    private fun dismissNotification() {
        if (context != null) {
            MailNotifications.cancel(requireContext(), folder, AccountSession.currentEmail(), mailPreview)
        }
    }

    /**
     * Confirmed is true for the accept button and false for the maybe button, and is passed on to
     * the calendar helper.
     */
    private fun addCalendarEvent(event: CalendarEvent, confirmed: Boolean, view: View) {
        val context = context ?: return
        try {
            CalendarHelper.getInstance().addEvent(context, event, AccountSession.currentEmail(), confirmed)
        } catch (e: CalendarPermissionException) {
            PermissionHelper.requestPermission(this, PermissionType.READ_WRITE_CALENDAR)
            // The retry adds the event again, without the button's click handler, so no second
            // reply is queued.
            pendingCalendarAction = {
                addCalendarEvent(event, confirmed, view)
            }
        }
    }

    /**
     * Scanning runs only with the scheduler setting on and when the detector says the mail can
     * hold an invoice. Results come back later through InvoiceInsertedEvent.
     */
    private fun scanInvoices(mail: Mail) {
        if (!SchedulerSettings.getInstance().isSchedulerEnabled()) {
            return
        }
        if (!InvoiceDetector.getInstance().canContainInvoice(mail)) {
            return
        }
        val attachments = mail.attachments
        // Only the first five attachments are scanned.
        for (attachment in if (attachments.size > 5) mail.attachments.subList(0, 5) else attachments) {
            val attachmentId = attachment.generateId(folder, mail)
            InvoiceScanner.getInstance().scan(attachment, folder, mailPreview, attachmentId)
        }
    }

    /**
     * Builds a reply to the invite's sender that carries the invite attachment with the answer
     * set. It stores the reply in the send table and schedules it. With no invite attachment, it
     * logs and sends nothing.
     */
    private fun sendCalendarAnswer(
        account: Account,
        preview: MailPreview,
        answer: CalendarEvent.Answer,
        folder: Folder,
        attachment: Attachment?
    ) {
        if (attachment == null) {
            AppLogger.w("sendCalendarAnswer", "not found attachment .ics with invite")
            return
        }
        val date = DateFormat().formatUolDate(GregorianCalendar())
        val prefix = when (answer) {
            CalendarEvent.Answer.ACCEPTED -> "Aceito: "
            CalendarEvent.Answer.TENTATIVE -> "Aceito provisoriamente: "
            CalendarEvent.Answer.DECLINED -> "Recusado: "
        }
        // Only a leading invite prefix is removed. For example, "Convite: Reunião" answered
        // ACCEPTED becomes "Aceito: Reunião", and a subject without that prefix keeps all of its
        // text.
        val subject = prefix + preview.subject.removePrefix("Convite: ")
        // Sets the answer on the attachment object taken from the mail, so a later tap on another
        // button overwrites it before that reply is built.
        attachment.inviteAnswer = answer.value
        val mail = Mail(
            UUID.randomUUID().mostSignificantBits.toInt(), account.asPerson(),
            arrayListOf(preview.sender), subject, false, false, false, true, false, date,
            false, false, "", MimeTypeMail.HTML.value, emptyList(), emptyList(),
            listOf(attachment), null, null
        )
        val send = MailSend(
            account.email, mail,
            Reference(account.email, folder.folderName, preview.uid, SendType.REPLY_INVITE.value)
        )
        // A null id means nothing was stored, so nothing is scheduled.
        val id = AppMail.database.mailSendDao().add(send)
        if (id != null) {
            remoteService.scheduleSend(id, priority = false)
        }
    }

    /**
     * Every list item with a matching id is flagged and its row redrawn; the other rows are left
     * untouched.
     */
    private fun markDownloading(attachmentId: String) {
        val itemsAttachment = binding.attachments.itemsAttachment
        (itemsAttachment ?: arrayListOf()).forEachIndexed { index, attachment ->
            if (attachment.attachmentId == attachmentId) {
                attachment.downloading = true
                attachment.downloaded = false
                binding.attachments.refreshItem(index)
            }
        }
    }

    /**
     * Runs on the main thread through postShowMail. The sender list is replaced, while the to, cc
     * and bcc lists are appended to. A row whose list is empty is hidden. The body is loaded last,
     * after the attachments and the invite card are set up.
     */
    private fun showMail() {
        val mail = this.mail ?: return
        binding.content.visibility = View.VISIBLE
        binding.loading.visibility = View.GONE
        binding.header.subject.text = mail.displaySubject
        binding.header.senderName.text = mail.sender.displayName
        binding.header.senderInitial.text = mail.sender.firstChar
        binding.header.senderAvatar.setColorFilter(mail.sender.color)
        binding.header.date.text = mail.fullDate
        refreshStar()
        // The tap flips the preview's star, animates the icon in or out, and passes the new state
        // to changeStarred, which notifies the lists and the server.
        binding.header.starButton.setOnClickListener {
            val starred = !mailPreview.starred
            if (starred) {
                binding.header.starIcon.visibility = View.VISIBLE
                binding.header.starIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.star_show_anim))
            } else {
                binding.header.starIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.star_hide_anim))
                binding.header.starIcon.visibility = View.GONE
            }
            changeStarred(starred)
        }
        // Same argument the folder property reads; in the outbox the star is hidden, and the
        // attachment list is told it shows outbox mail.
        val currentFolder = arguments?.getParcelable<FolderParcelable>("folder")?.folder!!
        binding.header.starButton.visibility = if (currentFolder.isOutbox) View.INVISIBLE else View.VISIBLE
        binding.header.priorityIcon.visibility = if (mail.hasPriority) View.VISIBLE else View.GONE
        binding.header.senderList.persons = mutableListOf(mail.sender)
        binding.header.senderList.listener = this
        binding.header.senderList.refresh()
        if (mail.to.isNotEmpty()) {
            binding.header.toList.persons.addAll(mail.to)
            binding.header.toList.listener = this
            binding.header.toList.refresh()
        } else {
            binding.header.toRow.visibility = View.GONE
        }
        if (mail.cc.isNotEmpty()) {
            binding.header.ccList.persons.addAll(mail.cc)
            binding.header.ccList.listener = this
            binding.header.ccList.refresh()
        } else {
            binding.header.ccRow.visibility = View.GONE
        }
        if (mail.bcc.isNotEmpty()) {
            binding.header.bccList.persons.addAll(mail.bcc)
            binding.header.bccList.listener = this
            binding.header.bccList.refresh()
        } else {
            binding.header.bccRow.visibility = View.GONE
        }
        binding.header.detailsToggle.setOnClickListener {
            detailsExpanded = !detailsExpanded
            val detailsPanel = binding.header.detailsPanel
            val visibility = if (detailsExpanded) {
                binding.header.detailsToggle.setText(R.string.header_details_hide)
                View.VISIBLE
            } else {
                binding.header.detailsToggle.setText(R.string.header_details_show)
                View.GONE
            }
            detailsPanel.visibility = visibility
        }
        binding.header.detailsPanel.visibility = View.GONE
        binding.header.detailsToggle.setText(R.string.header_details_show)
        binding.invite.container.visibility = View.GONE
        // Cleared so that AttachmentLoadTask can refill the list through onAttachmentsLoaded.
        binding.attachments.itemsAttachment.clear()
        binding.attachments.listener = this
        binding.attachments.outbox = currentFolder.isOutbox
        val calendar = mail.calendar
        if (calendar != null) {
            showCalendarEvent(calendar)
        }
        AttachmentLoadTask(currentFolder, mail, this).execute(mail.attachments)
        // The WebView stays invisible with the progress shown until MailWebViewClient reports
        // onContentLoaded.
        binding.webView.visibility = View.INVISIBLE
        binding.progress.visibility = View.VISIBLE
        binding.webView.webViewClient = MailWebViewClient(this, LinkHandler())
        // run() executes on the calling thread.
        Thread {
            binding.webView.loadHtmlData(mail.getBodyWithMetaViewport(), mail.mimeType)
            scanInvoices(mail)
        }.run()
        // A long press on the WebView then reaches onCreateContextMenu.
        registerForContextMenu(binding.webView)
    }

    private fun refreshStar() {
        val starred = mailPreview.starred
        if (!starred) {
            binding.header.starIcon.visibility = View.GONE
        } else {
            binding.header.starIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Opens a chooser with the link as plain text. If no app can take it, the error is only
     * logged.
     */
    private fun shareLink(link: String) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, link)
            startActivity(Intent.createChooser(intent, "Compartilhar via"))
        } catch (e: Exception) {
            AppLogger.e("SHARED_LINK", "Not found activity", e)
        }
    }

    /**
     * Only the first item with the invoice's attachment id is updated; an id not in the list is
     * ignored.
     */
    private fun updateInvoice(invoice: AttachmentInvoice) {
        val itemsAttachment = binding.attachments.itemsAttachment
        val index = itemsAttachment.indexOfFirst { it.attachmentId == invoice.attachmentId }
        if (index >= 0) {
            AppLogger.d("InvoiceAttachment", "Found attachment in list")
            itemsAttachment[index].attachmentInvoice = invoice
            binding.attachments.refreshItem(index)
        }
    }

    private fun handleMailShown() {
        // Runs from both onMailReady and setUserVisibleHint, so whichever of "loaded" and
        // "visible" comes second triggers it. A pending error alert takes precedence, and the mail
        // is then not marked as read.
        // The alert needs only visibility, as a failed mail never loads.
        if (visibleToUser && !runPendingErrorAction() && isMailLoaded) {
            markAsRead()
            dismissNotification()
            AppLogger.i("READ_ACTIVITY", "folder: " + folder.folderName + " uid: " + mailPreview.uid)
        }
    }

    /**
     * Posting queues showMail on the main looper whatever thread delivers the mail. It runs after
     * the current message, so onMailReady finishes setting isMailLoaded and calling
     * handleMailShown before the views fill.
     */
    private fun postShowMail() {
        Handler(Looper.getMainLooper()).post {
            showMail()
        }
    }

    /**
     * The local preview and the lists change at once. The server action is queued with no
     * listener, so its result is not observed here.
     */
    private fun changeStarred(starred: Boolean) {
        mailPreview.starred = starred
        EventBus.getDefault().post(MailPreviewUpdateEvent(mailPreview, folder))
        val action = if (starred) {
            AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, "destacar_estrela")
            MailData.Action.STARRED
        } else {
            AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, "nao_destacar_estrela")
            MailData.Action.UNSTARRED
        }
        val list = listOf(mailPreview)
        UOMailActionRequest(folder, list, action, null).enqueue()
    }

    /**
     * With no context the manager is null and nothing is copied.
     */
    private fun copyToClipboard(text: String) {
        val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val data = ClipData.newPlainText("com.example.mailapp", text)
        manager?.setPrimaryClip(data)
    }

    /**
     * A REPLY invite is ignored. A CANCEL removes the event from the device calendar without
     * showing the card. A REQUEST fills and shows the card. Dates use a pt-BR locale.
     */
    private fun showCalendarEvent(event: CalendarEvent) {
        // A page the pager already let go of still gets its mail: it has no screen to show the invite on.
        if (!isAdded) return
        when (event.method) {
            CalendarEvent.MethodType.REPLY -> {
            }
            CalendarEvent.MethodType.CANCEL -> removeCalendarEvent(event, null)
            CalendarEvent.MethodType.REQUEST -> {
                binding.invite.container.visibility = View.VISIBLE
                val monthFormat: Format = SimpleDateFormat("MMMM", Locale("pt", "BR"))
                val dayFormat: Format = SimpleDateFormat("d", Locale("pt", "BR"))
                binding.invite.summary.text = event.summary
                binding.invite.location.text = event.location
                binding.invite.day.text = dayFormat.format(event.startTime)
                binding.invite.month.text = monthFormat.format(event.startTime)
                val start = GregorianCalendar()
                start.timeInMillis = event.startTime
                val end = GregorianCalendar()
                end.timeInMillis = event.endTime
                // An event within one day shows a weekday or "hoje" and a time range, for example
                // "hoje, 14:00 - 15:00". An event over several days shows the full start and end
                // on two lines.
                if (isSameDay(start, end)) {
                    val hourFormat: Format = SimpleDateFormat("HH:mm", Locale("pt", "BR"))
                    val weekdayFormat: Format = SimpleDateFormat("EEEE", Locale("pt", "BR"))
                    val dayLabel = if (isSameDay(start, GregorianCalendar())) "hoje"
                    else weekdayFormat.format(event.startTime)
                    binding.invite.time.text = dayLabel + ", " + hourFormat.format(event.startTime) + " - " +
                        hourFormat.format(event.endTime)
                } else {
                    val fullFormat: Format = SimpleDateFormat("EEE, d MMM yyyy HH:mm", Locale("pt", "BR"))
                    binding.invite.time.text = fullFormat.format(event.startTime) + "\n" +
                        fullFormat.format(event.endTime)
                }
                binding.invite.detailsToggle.setOnClickListener {
                    inviteDetailsExpanded = !inviteDetailsExpanded
                    val detailsPanel = binding.invite.detailsPanel
                    val visibility = if (inviteDetailsExpanded) {
                        binding.invite.detailsToggle.text = getString(R.string.invite_details_hide)
                        View.VISIBLE
                    } else {
                        binding.invite.detailsToggle.text = getString(R.string.invite_details_show)
                        View.GONE
                    }
                    detailsPanel.visibility = visibility
                }
                binding.invite.detailsToggle.text = getString(R.string.invite_details_show)
                binding.invite.detailsPanel.visibility = View.GONE
                // Attendees are added by email only, so each entry carries just the address.
                for (person in event.attendees) {
                    binding.invite.attendeeList.persons.add(Person(person.email))
                }
                binding.invite.attendeeList.listener = this
                binding.invite.attendeeList.refresh()
                // The reply carries the first attachment named invite.ics or meeting.ics; if
                // neither exists, sendCalendarAnswer logs and sends nothing.
                val inviteAttachment = mail?.attachments?.firstOrNull {
                    listOf("invite.ics", "meeting.ics").contains(it.filename)
                }
                // Each answer button disables itself and enables the other two, so after any tap
                // exactly one answer button is disabled and the answer can be changed.
                binding.invite.acceptButton.setOnClickListener { view ->
                    addCalendarEvent(event, true, view)
                    val account = AccountSession.currentAccount()
                    sendCalendarAnswer(account, mailPreview, CalendarEvent.Answer.ACCEPTED, folder, inviteAttachment)
                    baseActivity?.showToast("Respondendo \"Aceito\".")
                    AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, "aceitar_evento")
                    view.isEnabled = false
                    binding.invite.maybeButton.isEnabled = true
                    binding.invite.declineButton.isEnabled = true
                }
                binding.invite.maybeButton.setOnClickListener { view ->
                    addCalendarEvent(event, false, view)
                    val account = AccountSession.currentAccount()
                    sendCalendarAnswer(account, mailPreview, CalendarEvent.Answer.TENTATIVE, folder, inviteAttachment)
                    baseActivity?.showToast("Respondendo \"Talvez\".")
                    AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, "talvez_evento")
                    view.isEnabled = false
                    binding.invite.acceptButton.isEnabled = true
                    binding.invite.declineButton.isEnabled = true
                }
                binding.invite.declineButton.setOnClickListener { view ->
                    removeCalendarEvent(event, view)
                    val account = AccountSession.currentAccount()
                    sendCalendarAnswer(account, mailPreview, CalendarEvent.Answer.DECLINED, folder, inviteAttachment)
                    baseActivity?.showToast("Respondendo \"Recusado\".")
                    AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, "recusar_evento")
                    view.isEnabled = false
                    binding.invite.acceptButton.isEnabled = true
                    binding.invite.maybeButton.isEnabled = true
                }
            }
        }
    }

    /**
     * Only a ReadActivity host is closed. The access event is always posted, and a removal event
     * is added for mail the server no longer has.
     */
    private fun closeMail(removeFromList: Boolean = false) {
        (baseActivity as? ReadActivity)?.close()
        EventBus.getDefault().post(MailAccessEvent(listOf(mailPreview)))
        if (removeFromList) {
            EventBus.getDefault().post(MailRemoveEvent(mailPreview, folder))
        }
    }

    /**
     * Ends the downloading state for every matching item; downloaded records whether the file is
     * now present.
     */
    private fun markDownloaded(attachmentId: String, downloaded: Boolean) {
        val itemsAttachment = binding.attachments.itemsAttachment
        (itemsAttachment ?: arrayListOf()).forEachIndexed { index, attachment ->
            if (attachment.attachmentId == attachmentId) {
                attachment.downloading = false
                attachment.downloaded = downloaded
                binding.attachments.refreshItem(index)
            }
        }
    }

    /**
     * A null send is ignored and the loading view stays. The stored body is replaced by the
     * concatenated body before display. handleMailShown is not called here; markAsRead skips local
     * mail anyway.
     */
    override fun onMailSendLoaded(send: MailSend?) {
        if (send != null) {
            val mail = send.mail
            this.mail = mail
            mail?.body = send.concatenatedBody
            isMailLoaded = true
            postShowMail()
        }
    }

    /**
     * The same lambda runs now and, if the calendar permission is missing, again after it is
     * granted. An event id above zero counts as success: the barcode row is stored as answered,
     * the list row is redrawn and the event is opened. Any other id shows an error alert.
     */
    override fun onScheduleInvoice(attachmentInvoice: AttachmentInvoice) {
        AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, "agendar_pagamento")
        val currentContext = context
        if (currentContext != null) {
            val addToCalendar: () -> Unit = {
                val result = CalendarHelper.getInstance().addInvoiceEvent(
                    currentContext, attachmentInvoice, mailPreview, AccountSession.currentEmail()
                )
                if (result.eventId > 0L) {
                    attachmentInvoice.answered = true
                    AppMail.database.attachmentBarcodeDao().update(AttachmentBarcode(attachmentInvoice.attachmentId, BarcodeStatus.FOUND.code, attachmentInvoice.attachmentBarcode, true))
                    AppLogger.d("pressAddToCalender", "Event added with id [" + result.eventId + "]")
                    updateInvoice(attachmentInvoice)
                    openCalendarEvent(result)
                } else {
                    baseActivity?.showAlert(getString(R.string.generic_error_title), getString(R.string.invoice_calendar_error_message))
                }
            }
            try {
                addToCalendar()
            } catch (e: CalendarPermissionException) {
                val activity = activity
                if (activity != null) {
                    PermissionHelper.requestPermission(activity, PermissionType.READ_WRITE_CALENDAR)
                }
                // Stored for onRequestPermissionsResult to run once the permission is granted.
                pendingCalendarAction = addToCalendar
            } catch (e: Exception) {
                AppLogger.e("pressAddToCalender", "Error to scheduler invoice", e)
            }
        }
    }

    /**
     * Tapping any person in a header or attendee list starts a new mail to them.
     */
    override fun onPersonClick(person: Person) {
        onWriteToPerson(person)
    }

    override fun onOpenUri(uri: Uri) {
        val activity = activity
        if (activity != null) {
            LinkOpener.open(activity, uri)
        }
    }

    /**
     * A cache hit marks the mail as cache-loaded, so markAsRead later sends READ itself. A miss
     * sends the detail request, which answers through onMailDetailSuccess or onMailDetailError.
     */
    override fun onMailLoaded(mail: Mail?) {
        if (mail != null) {
            loadedFromCache = true
            onMailReady(mail)
        } else {
            UOMailDetailRequest(AccountSession.currentEmail(), folder, mailPreview, this).enqueue()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view loads its mail, since onDestroyView stops the loading and resets the fields.
        // Locally stored outgoing mail loads from the send store, and nothing is requested from
        // the server.
        if (isLocalMail()) {
            MailRepository.getInstance().loadMailSend(this, localId)
        } else {
            MailRepository.getInstance().loadMail(this, AccountSession.currentEmail(), folder.folderName, mailPreview.uid)
        }
    }

    /**
     * Registration lasts from attach to detach, longer than the view, so events can arrive while
     * no mail is shown.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    /**
     * The dark setting is read again each time content finishes loading, then the WebView is shown
     * and the progress hidden.
     */
    override fun onContentLoaded() {
        binding.progress.visibility = View.GONE
        binding.webView.setForceDark(ReadingSettings().isDarkMode())
        binding.webView.visibility = View.VISIBLE
    }

    /**
     * Needs the binding, so it only works after onCreateView.
     */
    fun setDarkMode(enabled: Boolean) {
        binding.webView.setForceDark(enabled)
    }

    /**
     * Inflates from the fragment's own layoutInflater without attaching to the container. Content
     * stays hidden and the loading view shown until showMail runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MessageViewBinding.inflate(layoutInflater)
        binding.content.visibility = View.GONE
        binding.loading.visibility = View.VISIBLE
        binding.root.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val layout: ConstraintLayout = binding.root
        return layout
    }

    /**
     * Cancels this page's requests, stops the WebView and resets the load, visibility and
     * pending-action state, so the next onViewCreated starts a fresh load.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelRequests()
        binding.webView.stopLoading()
        pendingErrorAction = null
        visibleToUser = false
        isMailLoaded = false
        mail = null
        detailsExpanded = false
        pendingCalendarAction = null
        attachmentIds.clear()
    }

    /**
     * Cancels every request registered in the collection under this fragment.
     */
    fun cancelRequests() {
        UORequisitionCollection.getInstance().cancel(this)
    }

    /**
     * The map keys are attachment ids. Each key is recorded for event filtering and each item
     * appended in map order before one refresh.
     */
    override fun onAttachmentsLoaded(mapItemsAttachments: Map<String, ItemAttachment>) {
        for ((key, value) in mapItemsAttachments) {
            attachmentIds.add(key)
            binding.attachments.itemsAttachment.add(value)
        }
        binding.attachments.refresh()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only a long press on a link builds a menu, with the URL as title and items to copy or share
     * it. Other hit types, or a link without a URL, show nothing.
     */
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        val hitTestResult = binding.webView.hitTestResult
        if (hitTestResult.type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            val extra = hitTestResult.extra ?: return
            menu.setHeaderTitle(extra)
            menu.add(0, 1, 0, "Copiar URL")?.setOnMenuItemClickListener {
                copyToClipboard(extra)
                true
            }
            menu.add(0, 2, 0, "Compartilhar link")?.setOnMenuItemClickListener {
                shareLink(extra)
                true
            }
        }
    }

    /**
     * Each error code maps to its own alert. The alert is stored and runs now if the page is
     * visible, otherwise from handleMailShown. Only "MESSAGE_NOT_FOUND" also removes the mail from
     * the list when the alert is confirmed.
     */
    override fun onMailDetailError(error: br.com.obnelia.appmail.model.error.Error) {
        when (error.code) {
            "WITHOUT_CONNECTION" -> pendingErrorAction = {
                baseActivity?.showAlert(getString(R.string.title_no_interner_connection), getString(R.string.message_no_internet_connection), positiveAction = {
                    closeMail()
                })
                pendingErrorAction = null
            }
            "MESSAGE_NOT_FOUND" -> pendingErrorAction = {
                baseActivity?.showAlert(getString(R.string.message_not_found_title), getString(R.string.message_not_found_message), positiveAction = {
                    closeMail(true)
                })
                pendingErrorAction = null
            }
            else -> pendingErrorAction = {
                baseActivity?.showAlert(getString(R.string.generic_error_title), getString(R.string.generic_error_message), positiveAction = {
                    closeMail()
                })
                pendingErrorAction = null
            }
        }
        if (visibleToUser) {
            runPendingErrorAction()
        }
    }

    /**
     * The unread restore runs first, whatever the body size. An oversized body is neither saved
     * nor shown; its alert closes the page and marks the mail read when confirmed. Any other body
     * is saved to the local store before display.
     */
    override fun onMailDetailSuccess(email: String, folder: Folder, mail: Mail) {
        restoreUnreadIfHidden()
        if (mail.body.length > Mail.MAX_BODY_LENGTH) {
            pendingErrorAction = {
                baseActivity?.showAlert("Erro", "N\u00e3o foi poss\u00edvel exibir o conte\u00fado do e-mail.", positiveAction = {
                    closeMail()
                    markAsRead()
                })
            }
            if (visibleToUser) {
                runPendingErrorAction()
            }
        } else {
            MailRepository.getInstance().saveMail(email, folder.folderName, mail)
            onMailReady(mail)
        }
    }

    /**
     * Applies only to this page's mail, and only while the scheduler setting is on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(invoiceInserted: InvoiceInsertedEvent) {
        val mailUid = invoiceInserted.mailUid
        val schedulerEnabled = SchedulerSettings.getInstance().isSchedulerEnabled()
        AppLogger.d(
            "InvoiceAttachment",
            "Barcode invoice insert mailUID [$mailUid] and options scheduler active [$schedulerEnabled]"
        )
        if (mailUid == mailPreview.uid && schedulerEnabled) {
            AppLogger.d("InvoiceAttachment", "Found mail with invoice")
            updateInvoice(invoiceInserted.invoice)
        }
    }

    /**
     * The pager reports visibility here; each change rechecks whether to mark read or show a
     * stored error.
     */
    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        handleMailShown()
    }

    override fun onWriteToPerson(person: Person) {
        val intent = Intent(context, WriteActivity::class.java)
        intent.putExtra("person", person)
        intent.putExtra("type", WriteActivity.Type.NEW)
        startActivity(intent)
        AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, "escrever_para_contato")
    }

    /**
     * Opens the attachment preview with the generated attachment id, folder name and uid, and with
     * only_preview false.
     */
    override fun onAttachmentClick(attachment: Attachment) {
        AppMail.analytics.trackEvent(AnalyticsScreen.LEITURA, "selecionar_anexo")
        val intent = Intent(context, AttachmentPreviewActivity::class.java)
        intent.putExtra("attachment_id", attachment.generateId(folder, mailPreview))
        intent.putExtra("attachment", attachment)
        intent.putExtra("folder", folder.folderName)
        intent.putExtra("uid", mailPreview.uid)
        intent.putExtra("only_preview", false)
        startActivity(intent)
    }

    /**
     * Handles only the calendar request code, looking up the calendar permission's index in the
     * result arrays. If granted, the stored calendar action runs. If denied and no rationale may
     * be shown, an alert offers the app settings. Without a BaseActivity host nothing happens.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val activity = baseActivity ?: return
        val permissionType = PermissionType.READ_WRITE_CALENDAR
        if (requestCode == permissionType.requestCode) {
            val index = permissions.indexOf(permissionType.permissions.first())
            if (index >= 0 && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                runPendingCalendarAction()
            }
            if (index >= 0 && grantResults[index] == PackageManager.PERMISSION_DENIED &&
                !PermissionHelper.shouldShowPermissionRationale(this, permissionType)
            ) {
                activity.showAlert(
                    "Permiss\u00e3o",
                    "Por favor, conceda permiss\u00e3o para acessar o calend\u00e1rio para adicionar eventos.",
                    "Cancelar",
                    positiveAction = {
                        activity.openAppSettings()
                    }
                )
            }
        }
    }

    /**
     * Takes the star state from the first replaced preview with this page's uid; a list without it
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(mailListEventReplace: MailListReplaceEvent) {
        val preview = mailListEventReplace.previews.firstOrNull { it.uid == mailPreview.uid }
        if (preview != null) {
            updateStarred(preview)
        }
    }

    /**
     * Only attachments on this page are marked as downloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(downloadSuccess: DownloadSuccessEvent) {
        if (attachmentIds.contains(downloadSuccess.attachmentId)) {
            markDownloaded(downloadSuccess.attachmentId, true)
        }
    }

    /**
     * A failed download clears the downloading state and leaves the item not downloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(downloadFail: DownloadFailEvent) {
        if (attachmentIds.contains(downloadFail.attachmentId)) {
            markDownloaded(downloadFail.attachmentId, false)
        }
    }

    /**
     * Shows the downloading state for a download that has just started on this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(downloadBegin: DownloadBeginEvent) {
        if (attachmentIds.contains(downloadBegin.attachmentId)) {
            markDownloading(downloadBegin.attachmentId)
        }
    }

    /**
     * Each removed id that belongs to this page is marked as not downloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(downloadRemove: DownloadRemoveEvent) {
        for (attachmentId in downloadRemove.attachmentIds) {
            if (attachmentIds.contains(attachmentId)) {
                markDownloaded(attachmentId, false)
            }
        }
    }

    companion object {
        /**
         * Stores the arguments under the keys that mailPreview, folder and localId read back. Pass
         * -1 as localId for server mail.
         */
        fun newInstance(mailPreview: MailPreview, folder: Folder, localId: Long): MailDetailFragment {
            val fragment = MailDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable("mail_preview", MailPreviewParcelable(mailPreview))
            bundle.putParcelable("folder", FolderParcelable(folder))
            bundle.putLong("local_id", localId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
