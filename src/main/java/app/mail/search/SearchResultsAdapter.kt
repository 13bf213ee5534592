/*
 * Shows search results as a RecyclerView list of ItemSearch rows (mail, contact, suggestion, tab)
 * plus one footer row whose look comes from loadState: a spinner, a failure message with retry, or
 * a text message. onCreateViewHolder picks a layout per view type, SearchViewHolder looks up only
 * that layout's views and leaves the rest null, and onBindViewHolder fills them and wires clicks
 * to a weakly held listener. items and loadState are plain properties, so changing either does not
 * notify the RecyclerView by itself. Toggling a star changes the bound MailPreview in place before
 * the listener hears of it.
 */
package app.mail.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.custom.fonts.FontLoader
import br.com.obnelia.appmail.database.Contact
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.Person
import br.com.obnelia.appmail.model.recyclerview.ItemSearch
import java.lang.ref.WeakReference
import app.ui.touch.ItemTouchCallback

/**
 * The folder, fixed for the adapter's life, decides whose name a mail row shows and whether the
 * draft label appears.
 */
class SearchResultsAdapter(
    itemsSearch: MutableList<ItemSearch>,
    val folder: Folder,
    listener: SearchResultListener?
) :
    RecyclerView.Adapter<SearchResultsAdapter.SearchViewHolder>() {
    /**
     * An index in items is the adapter position directly; position items.size is the footer and
     * has no backing item.
     */
    var items: MutableList<ItemSearch> = itemsSearch
    /**
     * Held weakly so the adapter does not keep the listener alive; once it is collected, every
     * get()?. call in the click handlers does nothing.
     */
    private val listener: WeakReference<SearchResultListener?>
    /**
     * Starts as LOAD, so a new adapter shows a progress footer below its items.
     */
    var loadState: LoadState = LoadState.LOAD

    init {
        this.listener = WeakReference(listener)
    }

    // The footer row sits one past the last item
    private fun isFooterPosition(position: Int): Boolean = items.size == position

    /**
     * Branches on the holder's view type rather than on items[position], because the footer
     * position has no item; only the MAIL, CONTACT_INFO and SUGGESTION branches index into items,
     * and LOAD rows need no binding at all.
     */
    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        val type: Int = holder.getItemViewType()

        if (type == ItemSearch.Type.MAIL.value) {

            val mail = items[position].mailPreview

            // Nothing is bound for a mail item that has no preview.
            if (mail != null) {

                val to = mail.to

                val person = when (folder.folderType) {

                    // In draft, outbox and sent folders the row names the first recipient instead
                    // of the sender; with no recipients a placeholder Person with an empty first
                    // field and a fixed label is shown.
                    Folder.FolderType.DRAFT.value,
                    Folder.FolderType.OUTBOX.value,
                    Folder.FolderType.SENT.value -> {
                        if (to.isEmpty()) Person(
                            "",
                            "(sem destinatário)"
                        ) else to.first()
                    }
                    else -> mail.sender
                }

                holder.senderName?.setText(person.displayName)
                holder.avatarInitial?.setText(person.firstChar)
                // The avatar is drawn as a circle tinted with the person's colour and made
                // non-clickable on every bind, so a recycled view never keeps an earlier state.
                holder.avatarButton?.setImageResource(R.drawable.background_circle)
                holder.avatarButton?.setColorFilter(person.color)
                holder.avatarButton?.setClickable(false)

                // Search rows never show the unread icon; read state appears through readIndicator
                // and the font weights further down.
                holder.unreadIcon?.setVisibility(View.GONE)

                // Answered wins: a mail that is both answered and forwarded shows only the
                // answered icon.
                if (mail.answered) {
                    holder.answeredIcon?.setVisibility(View.VISIBLE)
                    holder.answeredIcon?.setImageResource(R.drawable.ic_answered)
                } else if (!mail.answered && mail.forwarded) {
                    holder.answeredIcon?.setVisibility(View.VISIBLE)
                    holder.answeredIcon?.setImageResource(R.drawable.ic_forward)
                } else {
                    holder.answeredIcon?.setVisibility(View.GONE)
                }

                // The label follows the folder, not the single mail, so every row in a draft
                // folder shows it.
                if (folder.isDraft) {
                    holder.draftLabel?.setVisibility(View.VISIBLE)
                } else {
                    holder.draftLabel?.setVisibility(View.GONE)
                }

                holder.attachmentIcon?.setVisibility(if (mail.hasAttachment) View.VISIBLE else View.GONE)
                holder.calendarIcon?.setVisibility(if (mail.hasCalendar) View.VISIBLE else View.GONE)

                // Calendar wins over attachment: with both flags set, only the calendar icon stays
                // visible.
                if (mail.hasCalendar) {
                    holder.attachmentIcon?.setVisibility(View.GONE)
                }

                holder.subjectText?.setText(mail.displaySubject)
                holder.snippetText?.setText(mail.snippet)

                holder.starIcon?.setVisibility(if (mail.starred) View.VISIBLE else View.GONE)

                // Listeners are set again on every bind, so each lambda holds the mail now bound
                // to this holder. A row click toggles the star outside the outbox, writing the new
                // value into the MailPreview first so the list data matches what the listener
                // receives.
                holder.rowView?.setOnClickListener {
                    if (!folder.isOutbox) {
                        val isStarred = !mail.starred
                        mail.starred = isStarred
                        listener.get()?.onMailStarToggled(mail)
                        if (mail.starred) {
                            holder.starIcon?.setVisibility(View.VISIBLE)
                            holder.starIcon?.startAnimation(
                                AnimationUtils.loadAnimation(
                                    holder.itemView.context,
                                    R.anim.star_show_anim
                                )
                            )
                        } else {
                            holder.starIcon?.startAnimation(
                                AnimationUtils.loadAnimation(
                                    holder.itemView.context,
                                    R.anim.star_hide_anim
                                )
                            )
                            holder.starIcon?.setVisibility(View.GONE)
                        }
                    }
                }

                holder.dateText?.setText(mail.shortDate)

                // INVISIBLE keeps the indicator's space so the text does not shift between read
                // and unread rows; read mails use the light font and unread ones bold for both
                // sender and subject.
                if (mail.read) {
                    holder.readIndicator?.setVisibility(View.INVISIBLE)
                    holder.senderName?.setTypeface(
                        FontLoader.loadTypeface(
                            holder.itemView.context,
                            FontLoader.FontStyle.LIGHT
                        )
                    )
                    holder.subjectText?.setTypeface(
                        FontLoader.loadTypeface(
                            holder.itemView.context,
                            FontLoader.FontStyle.LIGHT
                        )
                    )
                } else {
                    holder.readIndicator?.setVisibility(View.VISIBLE)
                    holder.senderName?.setTypeface(
                        FontLoader.loadTypeface(
                            holder.itemView.context,
                            FontLoader.FontStyle.BOLD
                        )
                    )
                    holder.subjectText?.setTypeface(
                        FontLoader.loadTypeface(
                            holder.itemView.context,
                            FontLoader.FontStyle.BOLD
                        )
                    )
                }

                holder.priorityIcon?.setVisibility(if (mail.hasPriority) View.VISIBLE else View.GONE)

                // Opening the mail is tied to the container view, separate from the star toggle on
                // rowView.
                holder.container?.setOnClickListener {
                    listener.get()?.onMailSelected(
                        mail
                    )
                }

            }

        } else if (type == ItemSearch.Type.FAIL.value) {

            // Failure footer: the fixed failure text, with the retry button passed on to
            // onRetryRequested.
            holder.messageText?.setText(R.string.search_fail)

            holder.retryButton?.setOnClickListener { listener.get()?.onRetryRequested() }

        } else if (type == ItemSearch.Type.MSG.value) {
            // For the footer, getItemViewType sends only EMPTY, NO_MORE and NO_MSG here, so the
            // blank-text case covers NO_MSG.
            when (loadState) {
                LoadState.EMPTY -> holder.messageText?.setText(
                    R.string.search_no_results_found
                )

                LoadState.NO_MORE -> holder.messageText?.setText(
                    R.string.search_footer_no_more
                )

                else -> holder.messageText?.setText("")
            }
            // The message footer is disabled and its click handler removed, so tapping it does
            // nothing.
            holder.footerView?.setEnabled(false)
            holder.footerView?.setOnClickListener(null)
        } else if (type == ItemSearch.Type.TAB_MAIL.value) {
            // NAO IMPLEMENTADO
        } else if (type == ItemSearch.Type.CONTACT_INFO.value) {

            val contact = items[position].contactInfo

            if (contact != null) {
                // The text colour is set in both branches because a recycled view would otherwise
                // keep the colour of the contact bound before it.
                if (contact.name.isNotEmpty()) {
                    holder.contactNameText?.setText(contact.name)
                    holder.contactNameText?.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.title
                        )
                    )
                } else {
                    holder.contactNameText?.setText(R.string.contact_no_name)
                    holder.contactNameText?.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.default_text
                        )
                    )
                }
                holder.contactEmailText?.setText(contact.email)
                // Tint and initial come from the contact's Person form, the same source mail rows
                // use for their avatars.
                holder.contactAvatarIcon?.setColorFilter(contact.asPerson().color)
                holder.contactInitialText?.setText(contact.asPerson().firstChar)

                // The action area opens the contact, while tapping the email line goes to
                // onContactEmailSelected.
                holder.contactActions?.setOnClickListener {
                    listener.get()?.onContactSelected(contact)
                }

                holder.contactEmailText?.setOnClickListener {
                    listener.get()
                        ?.onContactEmailSelected(contact)
                }

                // The favourite button is visible only for contacts already marked favourite.
                holder.contactFavoriteButton?.setVisibility(if (contact.isFavorite) View.VISIBLE else View.GONE)

                holder.contactFavoriteButton?.setOnClickListener {
                    listener.get()
                        ?.onContactFavoriteSelected(contact)
                }

                holder.contactChatButton?.setOnClickListener {
                    listener.get()
                        ?.onContactFavoriteSelected(contact)
                }

            }

        } else if (type == ItemSearch.Type.SUGGESTION.value) {

            // A null suggestion shows as empty text and hands an empty string to both click
            // handlers.
            val item = items[position]
            holder.suggestionText?.setText(item.valueSuggestion)
            val value = item.valueSuggestion ?: ""

            // A tap on the whole row picks the suggestion, while the fill button sends it to
            // onSuggestionFilled instead.
            holder.itemView.setOnClickListener { listener.get()?.onSuggestionSelected(value) }

            holder.suggestionFillButton?.setOnClickListener { listener.get()?.onSuggestionFilled(value) }
        }
    }

    /**
     * Maps the view type to a layout; MSG and any type not listed fall through to the
     * suggestion-message layout. For example FAIL inflates view_item_message_loading, and the view
     * type goes on to the holder so it looks up only that layout's views.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val id: Int
        if (viewType == ItemSearch.Type.MAIL.value) id =
            R.layout.view_mail else if (viewType == ItemSearch.Type.TAB_MAIL.value) id =
            R.layout.view_tab_mail else if (viewType == ItemSearch.Type.CONTACT_INFO.value) id =
            R.layout.view_contact_search_result else if (viewType == ItemSearch.Type.SUGGESTION.value) id =
            R.layout.view_search_suggestion else if (viewType == ItemSearch.Type.LOAD.value) id =
            R.layout.progress_item else if (viewType == ItemSearch.Type.FAIL.value) id =
            R.layout.view_item_message_loading else id = R.layout.view_item_message_suggestion
        val view: View = LayoutInflater.from(parent.context).inflate(id, parent, false)!!
        return SearchViewHolder(view, viewType)
    }

    /**
     * One more than items for the footer; an empty list still counts 1 so the EMPTY message or
     * spinner can show. This matches the list sizes in SearchDiffCallback.
     */
    override fun getItemCount(): Int {
        return items.size + 1
    }

    /**
     * Footer example: with 3 items and loadState FAIL, position 3 returns FAIL's value; with
     * EMPTY, NO_MORE or NO_MSG it returns MSG's value.
     */
    override fun getItemViewType(position: Int): Int {
        if (isFooterPosition(position)) {
            return when (loadState) {
                LoadState.LOAD -> ItemSearch.Type.LOAD.value
                LoadState.FAIL -> ItemSearch.Type.FAIL.value
                else -> ItemSearch.Type.MSG.value
            }
        }
        return items[position].type.value
    }

    /**************************************************************************
     * Nested Classes
     */
    enum class LoadState {
        /**
         * LOAD shows the spinner footer and FAIL the retry footer; the other three share the
         * message footer and differ only in its text.
         */
        LOAD, FAIL, EMPTY, NO_MORE, NO_MSG
    }

    /**
     * Each view field stays null unless this view type's layout owns it, so the bind code reaches
     * them through ?.; LOAD and TAB_MAIL holders look up no views.
     */
    class SearchViewHolder(view: View, viewType: Int) : ItemTouchCallback.BaseHolder(view) {
        // Only mail and suggestion rows are swiped away; the footer stays.
        override val isSwipeable = viewType == ItemSearch.Type.MAIL.value || viewType == ItemSearch.Type.SUGGESTION.value
        var readIndicator: ImageView? = null
            private set
        var avatarButton: ImageButton? = null
            private set
        var avatarInitial: TextView? = null
            private set
        var senderName: TextView? = null
            private set
        var attachmentIcon: ImageView? = null
            private set
        var calendarIcon: ImageView? = null
            private set
        var dateText: TextView? = null
            private set
        var subjectText: TextView? = null
            private set
        var answeredIcon: ImageView? = null
            private set
        var priorityIcon: ImageView? = null
            private set
        var starIcon: ImageView? = null
            private set
        var draftLabel: TextView? = null
            private set
        var unreadIcon: ImageView? = null
            private set
        var rowView: View? = null
            private set
        var container: ConstraintLayout? = null
            private set
        var snippetText: TextView? = null
            private set
        var suggestionText: TextView? = null
            private set
        var suggestionFillButton: ImageButton? = null
            private set
        var messageText: TextView? = null
            private set
        var retryButton: Button? = null
            private set
        var contactNameText: TextView? = null
            private set
        var contactEmailText: TextView? = null
            private set
        var contactInitialText: TextView? = null
            private set
        var contactAvatarIcon: ImageView? = null
            private set
        var contactFavoriteButton: ImageView? = null
            private set
        var contactChatButton: ImageView? = null
            private set
        var contactActions: LinearLayout? = null
            private set
        var footerView: View? = null
            private set

        init {
            if (viewType == ItemSearch.Type.MAIL.value) {
                this.readIndicator = view.findViewById(R.id.readIndicator)
                this.avatarButton = view.findViewById(R.id.avatarButton)
                this.avatarInitial = view.findViewById(R.id.avatarInitial)
                this.senderName = view.findViewById(R.id.senderName)
                this.attachmentIcon = view.findViewById(R.id.attachmentIcon)
                this.calendarIcon = view.findViewById(R.id.calendarIcon)
                this.dateText = view.findViewById(R.id.dateText)
                this.subjectText = view.findViewById(R.id.subjectText)
                this.answeredIcon = view.findViewById(R.id.answeredView)
                this.priorityIcon = view.findViewById(R.id.priorityIcon)
                this.starIcon = view.findViewById(R.id.starButton)
                this.draftLabel = view.findViewById(R.id.draftLabel)
                this.unreadIcon = view.findViewById(R.id.unreadIcon)
                this.rowView = view.findViewById(R.id.mail_row)
                this.container = view.findViewById(R.id.mailsLayout)
                this.snippetText = view.findViewById(R.id.snippetText)
            } else if (viewType == ItemSearch.Type.CONTACT_INFO.value) {
                contactNameText = view.findViewById(R.id.header_line_one_text_view)
                contactEmailText = view.findViewById(R.id.header_line_two_text_view)
                contactInitialText = view.findViewById(R.id.initial_text_view)
                contactAvatarIcon = view.findViewById(R.id.header_avatar_image_view)
                contactFavoriteButton = view.findViewById(R.id.favorite_button)
                contactChatButton = view.findViewById(R.id.chat_button)
                contactActions = view.findViewById(R.id.action_layout)
            } else if (viewType == ItemSearch.Type.TAB_MAIL.value) {
                //NAO IMPLEMENTADO
            } else if (viewType == ItemSearch.Type.SUGGESTION.value) {
                suggestionText = view.findViewById(R.id.suggestionText)
                suggestionFillButton = view.findViewById(R.id.btnFillSearchBox)
            } else if (viewType == ItemSearch.Type.MSG.value) {
                this.messageText = view.findViewById(R.id.noItemsTextView)
                // The whole inflated view serves as the footer so binding can disable it and clear
                // its click handler.
                this.footerView = view
            } else if (viewType == ItemSearch.Type.FAIL.value) {
                this.messageText = view.findViewById(R.id.noItemsTextView)
                this.retryButton = view.findViewById(R.id.search_retry_button)
            }
        }
    }

    /**
     * The contact callbacks have empty default bodies, so an implementer must provide only the
     * mail, suggestion and retry callbacks.
     */
    interface SearchResultListener {
        fun onMailSelected(mail: MailPreview)

        fun onMailStarToggled(mail: MailPreview)

        fun onSuggestionSelected(value: String)

        fun onSuggestionFilled(value: String)

        fun onRetryRequested()

        fun onContactSelected(contact: Contact) {}

        fun onContactEmailSelected(contact: Contact) {}

        fun onContactFavoriteSelected(contact: Contact) {}
    }
}
