/*
 * Builds a mail in an editor from one of several starting points chosen in onCreate: a stored
 * local draft, a server draft or source mail fetched by UOMailDetailRequest, or an empty body
 * holding the signature. Recipient chips are created only after the fields are filled, either
 * directly or in the detail callbacks, and onPause depends on that through its isInitialized
 * check. The body is HTML turned into spans by Html.fromHtml and back into HTML by buildMail. The
 * formatting bar edits those spans through onFormatApplied, clear and refreshFormatting. done
 * keeps a mail from being both sent and saved, and draftId and draftUid tie the screen to the
 * local and server copies of its draft.
 */
package br.com.obnelia.appmail

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import app.analytics.AnalyticsScreen
import app.base.BaseActivity
import app.editor.model.FormattingCommand
import app.mail.account.AccountSession
import app.ui.RecipientChips
import app.ui.TextFormattingController
import br.com.obnelia.appmail.database.MailDraft
import br.com.obnelia.appmail.database.MailSend
import br.com.obnelia.appmail.database.Reference
import br.com.obnelia.appmail.database.SendType
import br.com.obnelia.appmail.model.Attachment
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.MimeTypeMail
import br.com.obnelia.appmail.model.Person
import br.com.obnelia.appmail.model.access.MailAccessImpl
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.helper.DateFormat
import br.com.obnelia.appmail.model.parcelable.FolderParcelable
import br.com.obnelia.appmail.model.recyclerview.ItemTextFormatting
import br.com.obnelia.appmail.model.recyclerview.ItemTextFormatting.Type as Format
import br.com.obnelia.appmail.requests.retrofit.UOMailDeleteRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailDetailRequest
import br.com.obnelia.appmail.worker.SaveDraftWorker
import contacts.ContactAccessAdapter
import events.DraftAddedEvent
import events.DraftEventReplace
import events.DraftEventReplaceLocal
import events.DraftRemovedEvent
import events.ListViewEvent
import events.MailDraftEvent
import events.OutboxMailAddedEvent
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import remote.RemoteService
import br.com.obnelia.app.mail.drive.data.FileAttached
import br.com.obnelia.app.mail.drive.ui.DriveActivity
import cache.FileCache
import java.io.File
import java.util.GregorianCalendar

/**
 * Writes a mail: new (to the "person" extra, or from the compose shortcut), a reply, reply to all or forward of the
 * mail "mail_reply_uid" in "folder", or a draft (the local "mail_draft_id" or the server's "mail_draft_uid").
 * Sending puts the mail in the outbox and posts its event, whose undo snackbar starts the send; leaving a begun mail
 * keeps it as a draft, on the device and in the server's drafts.
 */
class WriteActivity : BaseActivity(), RecipientChips.ChipListener, ContactAccessAdapter.Listener,
    TextFormattingController.TextFormattingListener, UOMailDetailRequest.Listener {

    enum class Type { NEW, REPLY, REPLY_ALL, FORWARD, DRAFT }

    private val remoteService: RemoteService by inject()
    private val email: String by lazy { AccountSession.currentEmail() }
    private val toPersons = mutableListOf<Person>()
    private val ccPersons = mutableListOf<Person>()
    private val attachments = ArrayList<Attachment>()
    private lateinit var toChips: RecipientChips
    private lateinit var ccChips: RecipientChips
    private lateinit var subject: EditText
    private lateinit var body: EditText
    private lateinit var formatting: TextFormattingController
    private var type = Type.NEW
    /**
     * Links the mail to the one it replies to or forwards. It is stored with the outbox entry or
     * draft, is taken from a local draft when one is opened, and stays null for a plain new mail.
     */
    private var reference: Reference? = null
    /**
     * Row id of the local draft this screen edits. It is set on the draft saved in onPause so the
     * save targets that same row.
     */
    private var draftId: Long? = null
    /**
     * The draft's uid on the server, when known. removeDraft deletes that copy, and onPause uses
     * it to choose DraftEventReplaceLocal.
     */
    private var draftUid: Int? = null
    /**
     * The body text right after filling, so hasContent ignores a body that holds only the
     * signature or the quote.
     */
    private var initialBody = ""
    /**
     * Set once the mail is queued or saved as a draft, so onPause does not store it a second time.
     */
    private var done = false

    /**
     * Both pickers feed attach; a cancelled pick gives null and adds nothing.
     */
    private val pickFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(::attach) }
    /**
     * A result without data, or whose extra is not a FileAttached, adds nothing.
     */
    private val pickDriveFile = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        (it.data?.getSerializableExtra(DriveActivity.RESULT_FILE_ATTACHED) as? FileAttached)?.let(::attach)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.write_screen)
        subject = findViewById(R.id.etSubject)
        body = findViewById(R.id.etBody)
        formatting = TextFormattingController(this, findViewById(R.id.rvFormatting), findViewById(R.id.lnFormatting), this)
        body.setOnFocusChangeListener { _, hasFocus -> formatting.setExpanded(hasFocus) }
        findViewById<View>(R.id.btnSend).setOnClickListener { send() }
        findViewById<View>(R.id.btnDrive).setOnClickListener { pickDriveFile.launch(Intent(this, DriveActivity::class.java)) }
        // A missing or unknown "type" extra falls back to NEW.
        type = intent.getSerializableExtra("type") as? Type ?: Type.NEW
        (intent.getSerializableExtra("person") as? Person)?.let { toPersons.add(it) }
        val folder = intent.getParcelableExtra<FolderParcelable>("folder")?.folder
        val replyUid = intent.getSerializableExtra("mail_reply_uid") as? Int
        // -1 is the default when the extra is absent, so a negative id means no local draft. An id
        // whose row no longer exists also gives null and falls through to the other branches.
        val draft = intent.getLongExtra("mail_draft_id", -1).takeIf { it >= 0 }?.let { AppMail.database.mailDraftDao()[it] }
        when {
            // A local draft takes priority over every other source, whatever the type says.
            draft != null -> {
                draftId = draft.id
                draftUid = draft.remoteUid
                reference = draft.reference
                draft.mail?.let { fill(it.to, it.cc, it.subject, it.body) }
                setupChips()
            }
            // For a server draft, looks for a local row with the same remote uid, so that saving
            // from this screen updates that row.
            type == Type.DRAFT && intent.hasExtra("mail_draft_uid") -> {
                draftUid = intent.getIntExtra("mail_draft_uid", 0)
                draftId = AppMail.database.mailDraftDao().getList(email).firstOrNull { it.remoteUid == draftUid }?.id
                load(Folder.folderDraft(), draftUid!!)
            }
            // Reply, reply-all and forward need both the folder and the uid; without them the
            // screen opens as a new mail.
            type != Type.NEW && type != Type.DRAFT && folder != null && replyUid != null -> {
                reference = Reference(email, folder.folderName, replyUid, sendTypeOf(type).value)
                load(folder, replyUid)
            }
            else -> {
                fill(null, null, null, signature())
                setupChips()
            }
        }
    }

    /**
     * REPLY, and any type other than REPLY_ALL or FORWARD, maps to SendType.REPLY.
     */
    private fun sendTypeOf(type: Type) = when (type) {
        Type.REPLY_ALL -> SendType.REPLY_ALL
        Type.FORWARD -> SendType.FORWARD
        else -> SendType.REPLY
    }

    /**
     * Chips are set up only in the detail callbacks, so until one of them runs, onPause saves
     * nothing.
     */
    private fun load(folder: Folder, uid: Int) {
        showLoading("")
        UOMailDetailRequest(email, folder, MailAccessImpl(uid, Person(email)), this).enqueue()
    }

    /**
     * Two breaks come before the signature so it sits below the line where the user types; the
     * result is empty when no signature is stored.
     */
    private fun signature(): String = AccountSession.getSignature(email)?.let { "<br><br>$it" }.orEmpty()

    /**
     * Must run after fill so the chip groups start from the persons already in toPersons and
     * ccPersons. Both groups share one contacts adapter.
     */
    private fun setupChips() {
        val contacts = ContactAccessAdapter(this, this)
        toChips = RecipientChips(findViewById(R.id.cgTo), toPersons, findViewById(R.id.vwTo), this, contacts)
        ccChips = RecipientChips(findViewById(R.id.cgCc), ccPersons, findViewById(R.id.vwCc), this, contacts)
    }

    /**
     * Appends to the recipient lists rather than replacing them, so a "person" extra is kept.
     * initialBody records the body as shown, after HTML rendering.
     */
    private fun fill(to: List<Person>?, cc: List<Person>?, subjectText: String?, html: String?) {
        to?.let(toPersons::addAll)
        cc?.let(ccPersons::addAll)
        subject.setText(subjectText.orEmpty())
        body.setText(Html.fromHtml(html.orEmpty(), Html.FROM_HTML_MODE_LEGACY))
        initialBody = body.text.toString()
    }

    override fun onMailDetailSuccess(email: String, folder: Folder, mail: Mail) {
        hideLoading()
        val me = AccountSession.normalizeEmail(email)
        // Removes the account's own address from the reply-all lists, comparing the normalized
        // forms of both addresses.
        fun others(persons: List<Person>?) = persons.orEmpty().filter { AccountSession.normalizeEmail(it.email) != me }
        val quote = getString(R.string.write_quote_header, mail.fullDate, mail.sender.getDisplayName())
        val prefix = getString(if (type == Type.FORWARD) R.string.write_forward_prefix else R.string.write_reply_prefix)
        // The prefix is added unless the subject already starts with it, ignoring case and the
        // prefix's outer spaces. With a prefix such as "Re: ", a subject "re: Hi" stays as it is
        // and "Hi" becomes "Re: Hi".
        val replySubject = mail.subject.orEmpty().let { if (it.startsWith(prefix.trim(), true)) it else prefix + it }
        when (type) {
            // A server draft is copied as stored, with its own subject and no signature added.
            Type.DRAFT -> fill(mail.to, mail.cc, mail.subject, mail.body)
            Type.REPLY -> fill(listOf(mail.sender), null, replySubject, "${signature()}<br><br>$quote<blockquote>${mail.bodyToWrite}</blockquote>")
            // The sender comes first, then the other To addresses; distinct drops repeats as
            // Person equality defines them.
            Type.REPLY_ALL -> fill(
                (listOf(mail.sender) + others(mail.to)).distinct(), others(mail.cc), replySubject,
                "${signature()}<br><br>$quote<blockquote>${mail.bodyToWrite}</blockquote>"
            )
            else -> fill(
                null, null, replySubject, signature() + "<br><br>" + getString(
                    R.string.write_forward_header, mail.sender.email, mail.fullDate, mail.subject.orEmpty()
                ) + "<br><br>" + mail.bodyToWrite
            )
        }
        setupChips()
    }

    /**
     * Even on failure the chips are set up, so the user can still write. The fields stay empty
     * while any reply reference is kept.
     */
    override fun onMailDetailError(error: Error) {
        hideLoading()
        showToast(error.message)
        setupChips()
    }

    private fun buildMail(to: List<Person>, cc: List<Person>): Mail {
        // Turns the body's spans back into HTML. The last Mail argument is a plain-text preview of
        // at most the first 100 characters.
        val html = Html.toHtml(body.text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
        return Mail(
            0, Person(email, AccountSession.getDisplayName(email)), to, subject.text.toString(), attachments.isNotEmpty(),
            false, false, false, true, DateFormat().formatUolDate(GregorianCalendar()), false, false, html,
            MimeTypeMail.HTML.value, cc, emptyList(), attachments, null, body.text.toString().take(100)
        )
    }

    /** Refuses a mail without a valid recipient; else queues it, drops its draft and hands it to the undo snackbar. */
    private fun send() {
        val to = toChips.getRecipients()
        val cc = ccChips.getRecipients()
        // Only a mail with no recipients at all is refused; cc alone is enough.
        if (to.isEmpty() && cc.isEmpty()) {
            showToast(getString(R.string.write_no_recipient))
            return
        }
        val mail = buildMail(to, cc)
        // If the outbox insert returns null, send stops here without setting done or closing the
        // screen.
        val id = AppMail.database.mailSendDao().add(MailSend(email, mail, reference)) ?: return
        // Set before finish, so the onPause that runs while finishing does not also save the mail
        // as a draft.
        done = true
        EventBus.getDefault().post(OutboxMailAddedEvent(mail, id))
        // The draft is removed locally and on the server only after the mail is queued.
        removeDraft()
        AppMail.analytics.trackEvent(AnalyticsScreen.ESCRITA, "enviar")
        // The event class depends on whether the mail has a reference; whichever screen subscribes
        // to that class handles the undo.
        val event = if (reference != null) MailDraftEvent(id) else ListViewEvent(id)
        // With no screen to show the undo snackbar (opened from the shortcut), the mail is sent straight away.
        if (EventBus.getDefault().hasSubscriberForEvent(event.javaClass)) EventBus.getDefault().post(event)
        else remoteService.scheduleSend(id, false)
        finish()
    }

    /** The draft's uid on the server: SaveDraftWorker may have stored it after this screen opened the draft. */
    private fun remoteUid(): Int? = draftId?.let { AppMail.database.mailDraftDao()[it]?.remoteUid } ?: draftUid

    private fun removeDraft() {
        // The uid is read before the local row is removed, because remoteUid looks it up in that
        // row.
        val uid = remoteUid()
        draftId?.let { id ->
            AppMail.database.mailDraftDao()[id]?.let { AppMail.database.mailDraftDao().remove(it) }
            EventBus.getDefault().post(DraftRemovedEvent(id))
        }
        // Deletes the server copy from the drafts folder whenever a uid is known, even when no
        // local row exists.
        uid?.let { UOMailDeleteRequest(listOf(MailAccessImpl(it, Person(email))), Folder.folderDraft()).enqueue() }
    }

    /**
     * Anything beyond the starting state counts: a recipient, a non-blank subject, a changed body
     * or an attachment. Trimming both sides ignores edits that only add whitespace at the ends.
     */
    private fun hasContent() = toChips.getRecipients().isNotEmpty() || ccChips.getRecipients().isNotEmpty() ||
        subject.text.isNotBlank() || body.text.toString().trim() != initialBody.trim() || attachments.isNotEmpty()

    /** Leaving a begun mail keeps it as a draft, on the device and (by SaveDraftWorker) in the server's drafts. */
    override fun onPause() {
        super.onPause()
        // Saves only when the screen is really closing, has not already sent or saved, has its
        // chips and holds content. A pause for another app or a picker does nothing.
        if (!isFinishing || done || !::toChips.isInitialized || !hasContent()) return
        done = true
        val mail = buildMail(toChips.getRecipients(), ccChips.getRecipients())
        // Carries the known server uid and the reply reference into the saved draft.
        val draft = MailDraft(email, mail, remoteUid(), reference)
        draft.id = draftId
        val id = AppMail.database.mailDraftDao().add(draft) ?: return
        // An existing local row gives DraftEventReplace, a server-only draft gives
        // DraftEventReplaceLocal keyed by its uid, and anything else gives DraftAddedEvent.
        EventBus.getDefault().post(when {
            draftId != null -> DraftEventReplace(mail, id)
            draftUid != null -> DraftEventReplaceLocal(draftUid!!.toLong(), mail, id)
            else -> DraftAddedEvent(mail, id)
        })
        // The worker saves the draft to the server after this screen is gone.
        SaveDraftWorker.enqueue(id, this)
        showToast(getString(R.string.write_draft_saved))
    }

    override fun onInputFocused(recipients: RecipientChips) {
        // Focusing one recipient group re-renders the other one.
        if (recipients === toChips) ccChips.render() else toChips.render()
    }

    override fun clearInput() {
        toChips.getInputField()?.text?.clear()
        ccChips.getInputField()?.text?.clear()
    }

    /**
     * Files of any type can be attached.
     */
    override fun onAttachmentRequested() = pickFile.launch("*/*")

    override fun onInsertImageRequested() = pickFile.launch("image/*")

    override fun onDismissRequested() = Unit

    /** Keeps a copy of the picked file with the draft's files and lists it under the subject. */
    private fun attach(uri: Uri) {
        // The name comes from the provider's display name, then the uri's last path segment, then
        // a fixed fallback.
        val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "anexo"
        // Copies go to cacheDir/attachments under their display name, so two picks with the same
        // name write to the same file.
        val file = File(File(cacheDir, "attachments").apply { mkdirs() }, name)
        // If the input stream cannot be opened, the pick is dropped and nothing is listed.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        // The extension is the text after the last dot, or empty when the name has no dot.
        attachments.add(Attachment(name, file.length(), name.substringAfterLast('.', ""), file.path))
        findViewById<TextView>(R.id.tvAttachments).apply {
            visibility = View.VISIBLE
            text = attachments.joinToString("\n") { it.filename }
        }
    }

    /** Lists a drive file, which the drive screen downloaded into the FileCache, with the attachments. */
    private fun attach(file: FileAttached) {
        // The path is FileCache's file for this id and name. The size is taken from the drive
        // entry, not measured from that file.
        attachments.add(Attachment(file.name, file.sizeBytes, file.name.substringAfterLast('.', ""), get<FileCache>().fileFor(file.id, file.name, this).path))
        findViewById<TextView>(R.id.tvAttachments).apply {
            visibility = View.VISIBLE
            text = attachments.joinToString("\n") { it.filename }
        }
    }

    override fun onKeyboardHideRequested(): Boolean {
        // The bar is refreshed before the keyboard hides. The call returns false when no
        // InputMethodManager is available or the keyboard was not hidden.
        refreshFormatting()
        val manager = getSystemService(InputMethodManager::class.java)
        return manager?.hideSoftInputFromWindow(body.windowToken, 0) ?: false
    }

    /**
     * Makes a new span on every call, because one span object can sit at only one range of a text.
     * color is used only by the two color types, and any other format gives null.
     */
    private fun spanOf(type: Format, color: Int = 0): CharacterStyle? = when (type) {
        Format.BOLD -> StyleSpan(Typeface.BOLD)
        Format.ITALIC -> StyleSpan(Typeface.ITALIC)
        Format.UNDERLINE -> UnderlineSpan()
        Format.TEXT_COLOR -> ForegroundColorSpan(color)
        Format.BACKGROUND_COLOR -> BackgroundColorSpan(color)
        else -> null
    }

    /**
     * A StyleSpan other than plain bold or italic maps to null, so clear and refreshFormatting
     * ignore it.
     */
    private fun typeOf(span: Any): Format? = when (span) {
        is StyleSpan -> if (span.style == Typeface.BOLD) Format.BOLD else if (span.style == Typeface.ITALIC) Format.ITALIC else null
        is UnderlineSpan -> Format.UNDERLINE
        is ForegroundColorSpan -> Format.TEXT_COLOR
        is BackgroundColorSpan -> Format.BACKGROUND_COLOR
        else -> null
    }

    /**
     * Gives 0 for spans that carry no color; refreshFormatting then reports no color.
     */
    private fun colorOf(span: Any) = (span as? ForegroundColorSpan)?.foregroundColor ?: (span as? BackgroundColorSpan)?.backgroundColor ?: 0

    /** Takes the [types] styles off the selected text, keeping them on the text around it. */
    private fun clear(text: Editable, start: Int, end: Int, types: Collection<Format>) {
        // Each matching span that overlaps the range is removed and rebuilt on the parts outside
        // it. For example, bold over 0..10 cleared over 3..6 becomes bold over 0..3 and 6..10.
        text.getSpans(start, end, CharacterStyle::class.java).filter { typeOf(it) in types }.forEach { span ->
            val spanStart = text.getSpanStart(span)
            val spanEnd = text.getSpanEnd(span)
            text.removeSpan(span)
            // The !! holds because the filter above kept only spans whose type is in types.
            val type = typeOf(span)!!
            if (spanStart < start) text.setSpan(spanOf(type, colorOf(span)), spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            if (spanEnd > end) text.setSpan(spanOf(type, colorOf(span)), end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }

    override fun onFormatApplied(textFormatting: FormattingCommand) {
        val start = body.selectionStart.coerceAtLeast(0)
        val end = body.selectionEnd.coerceAtLeast(start)
        // Nothing happens without a selection. Otherwise the style is cleared over the selection
        // first, so applying replaces any old span and disabling simply removes it.
        if (start == end) return
        clear(body.text, start, end, listOf(textFormatting.type))
        // DEFAULT_VALUE means no explicit color, and the span then gets color 0.
        val color = textFormatting.color?.let { if (it == ItemTextFormatting.DEFAULT_VALUE) null else Color.parseColor(it) }
        if (textFormatting.enabled) spanOf(textFormatting.type, color ?: 0)?.let {
            // SPAN_EXCLUSIVE_INCLUSIVE makes text typed at the end of the range take the style
            // too.
            body.text.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        refreshFormatting()
    }

    override fun onClearStylesRequested() {
        val selected = body.selectionStart < body.selectionEnd
        // With no selection, every style is cleared from the whole body.
        clear(body.text, if (selected) body.selectionStart else 0, if (selected) body.selectionEnd else body.length(), Format.entries)
        refreshFormatting()
    }

    /** Marks in the formatting bar the styles that cover the whole selection. */
    private fun refreshFormatting() {
        val start = body.selectionStart.coerceAtLeast(0)
        val end = body.selectionEnd.coerceAtLeast(start)
        // Only spans reaching across the entire selection count, so a style on just part of it
        // shows as off. At a bare caret, spans touching the caret count.
        val covering = body.text.getSpans(start, end, CharacterStyle::class.java)
            .filter { body.text.getSpanStart(it) <= start && body.text.getSpanEnd(it) >= end }
        formatting.updateFormatting(listOf(Format.BOLD, Format.ITALIC, Format.UNDERLINE, Format.TEXT_COLOR, Format.BACKGROUND_COLOR).map { type ->
            val span = covering.firstOrNull { typeOf(it) == type }
            // Reports the span's color, or null for non-color spans and for color 0.
            ItemTextFormatting(type, span?.let(::colorOf)?.takeIf { it != 0 }, span != null)
        })
    }
}
