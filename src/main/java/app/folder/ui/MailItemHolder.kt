/*
 * Binds one mail row of a folder list. bind fills the sender, read style, icons, subject, snippet
 * and star from the item's MailPreview, then sets the selection background and click listeners.
 * Taps, long taps, avatar taps and check taps all go through toggleSelection. It flips the item's
 * isSelected, changes the shared FolderListState.selectedCount and isSelectionMode, and reports to
 * the callbacks in listenerRef. FolderListState is shared by every row and also holds the pending
 * highlight position. Star taps change the preview in place before onStarChanged is told.
 */
package app.folder.ui

import android.view.View
import android.view.animation.AnimationUtils
import app.logging.AppLogger
import app.mail.folderlist.BoxCallbacks
import app.mail.folderlist.FolderListState
import app.ui.binding.MailItemBinding
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.custom.fonts.FontLoader
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.Person
import br.com.obnelia.appmail.model.recyclerview.ItemBox
import java.lang.ref.WeakReference

class MailItemHolder(private val binding: MailItemBinding) :
    BaseItemHolder(binding.root) {

    override fun bind(boxItem: ItemBox?, folder: Folder, position: Int, folderListState: FolderListState) {
        // Positions that FolderListState reports as footer return before any view is touched.
        if (folderListState.isFooter(position)) return

        // A null item leaves the row as last bound. A null mailPreview skips text, icons and star,
        // but still sets the loading, selection and click state.
        boxItem?.let { mail ->
            mail.mailPreview?.let { mailPreview ->
                bindPreview(mailPreview, folder)
                // The star listener is replaced on each bind, so it closes over this bind's
                // preview and folder, not those of the row's earlier item.
                bindStarClick(mailPreview, folder, folderListState.listenerRef)
            }

            // updateSendingProgress runs only for outbox items, and only during bind. It acts only when
            // the item has a localId.
            updateLoadingState(folder.isOutbox) { updateSendingProgress(mail, folderListState, this) }
            // Selection wins: a selected item shows the check and the background. Otherwise the
            // row at pendingPosition gets the background without the check when highlighting is
            // on. Example: pendingPosition 3 and isHighlightEnabled true make unselected position
            // 3 quiet-highlighted, while position 4 is reset to unselected.
            if (mail.isSelected)
                showSelectedState()
            else {
                val anchor = folderListState.pendingPosition
                if (anchor != null && anchor == position && folderListState.isHighlightEnabled)
                    showSelectedStateQuiet()
                else
                    showUnselectedState()
            }
            // Listeners are set again on each bind so they point at this bind's item and state.
            bindClickListeners(mail, folderListState)
        }
    }

    private fun bindPreview(preview: MailPreview, folder: Folder) {
        bindSender(preview, folder)
        updateReadStyle(preview)
        updateAttachmentIcon(preview)
        // Must run after updateAttachmentIcon, because a calendar mail hides the attachment icon
        // that the earlier call may have shown.
        updateCalendarIcon(preview)
        binding.subjectText.text = preview.displaySubject
        binding.snippetText.text = preview.snippet
        updateStatusIcons(preview)
        updateStarVisibility(preview, folder)
    }

    /**
     * All three text views switch together, LIGHT when read and BOLD when unread. A read mail
     * hides the indicator as INVISIBLE, so its space stays in the layout.
     */
    private fun updateReadStyle(preview: MailPreview) {
        if (preview.read) {
            binding.unreadIndicator.visibility = View.INVISIBLE
            binding.senderText.typeface = FontLoader.loadTypeface(itemView.context, FontLoader.FontStyle.LIGHT)
            binding.subjectText.typeface = FontLoader.loadTypeface(itemView.context, FontLoader.FontStyle.LIGHT)
            binding.snippetText.typeface = FontLoader.loadTypeface(itemView.context, FontLoader.FontStyle.LIGHT)
        } else {
            binding.unreadIndicator.visibility = View.VISIBLE
            binding.senderText.typeface = FontLoader.loadTypeface(itemView.context, FontLoader.FontStyle.BOLD)
            binding.subjectText.typeface = FontLoader.loadTypeface(itemView.context, FontLoader.FontStyle.BOLD)
            binding.snippetText.typeface = FontLoader.loadTypeface(itemView.context, FontLoader.FontStyle.BOLD)

        }
    }

    /**
     * The avatar is always reset to the default drawable, tinted through a color filter with the
     * person's color.
     */
    private fun bindSender(preview: MailPreview, folder: Folder) {
        val displayPerson = resolveDisplayPerson(preview, folder)
        binding.senderText.text = displayPerson.displayName
        binding.avatarInitial.text = displayPerson.firstChar
        binding.avatarImage.setImageResource(R.drawable.avatar_default_photo)
        binding.avatarImage.setColorFilter(displayPerson.color)
    }


    // Draft, outbox and sent folders show the first recipient instead of the sender
    private fun resolveDisplayPerson(preview: MailPreview, folder: Folder): Person {
        val folderType = folder.folderType
        return if (folderType == Folder.FolderType.DRAFT.value
            || folderType == Folder.FolderType.OUTBOX.value
            || folderType == Folder.FolderType.SENT.value) {
            // With no recipients, a placeholder Person is built, so the row never reads past an
            // empty list.
            if (preview.to.isEmpty())
                Person("", "(sem destinatário)")
            else preview.to.first()
        } else
            preview.sender
    }

    private fun updateStatusIcons(preview: MailPreview) {
        // Answered wins over forwarded: a mail that is both shows only the answered icon, and a
        // mail that is neither has the icon GONE.
        if (preview.answered) {
            binding.replyStatusIcon.visibility = View.VISIBLE
            binding.replyStatusIcon.setImageResource(R.drawable.ic_mail_answered)
        } else if (!preview.answered && preview.forwarded) {
            binding.replyStatusIcon.visibility = View.VISIBLE
            binding.replyStatusIcon.setImageResource(R.drawable.ic_mail_forwarded)
        } else
            binding.replyStatusIcon.visibility = View.GONE

        binding.dateText.text = preview.shortDate
        binding.priorityIcon.visibility = if (preview.hasPriority) View.VISIBLE else View.GONE
    }

    /**
     * In outbox and draft folders both star views are INVISIBLE and keep their space. Elsewhere
     * the outline is always VISIBLE, and the filled star is VISIBLE when starred and GONE when
     * not.
     */
    private fun updateStarVisibility(preview: MailPreview, folder: Folder) {
        val hideStarPlaceholder = folder.isOutboxOrDraft
        val showStar = if (hideStarPlaceholder) false else preview.starred
        val showPlaceholder = !hideStarPlaceholder

        binding.starFilled.visibility = if (hideStarPlaceholder) View.INVISIBLE else if (showStar) View.VISIBLE else View.GONE
        binding.starOutline.visibility = if (showPlaceholder) View.VISIBLE else View.INVISIBLE
    }

    private fun bindStarClick(preview: MailPreview, folder: Folder, callbacksRef: WeakReference<BoxCallbacks?>) {
        binding.starButton.setOnClickListener {
            // Outbox and draft rows ignore taps, which matches their hidden star views.
            if (folder.isOutboxOrDraft) return@setOnClickListener

            // The flag flips before the callback, so onStarChanged receives the preview with its
            // new value.
            preview.starred = !preview.starred
            callbacksRef.get()?.onStarChanged(preview)

            // Starring hides the outline and zooms the filled star in. Unstarring shows the
            // outline, starts zoom_out on the filled star and then sets it GONE.
            if (preview.starred) {
                binding.starOutline.visibility = View.GONE
                binding.starFilled.visibility = View.VISIBLE
                binding.starFilled.startAnimation(
                    AnimationUtils.loadAnimation(
                        itemView.context,
                        R.anim.zoom_in_and_back
                    )
                )
            } else {
                binding.starOutline.visibility = View.VISIBLE
                binding.starFilled.startAnimation(
                    AnimationUtils.loadAnimation(
                        itemView.context,
                        R.anim.zoom_out
                    )
                )
                binding.starFilled.visibility = View.GONE
            }
        }
    }

    /**
     * For outbox the progress view is shown and onLoaded runs at once. Other folders hide the view
     * and never call onLoaded.
     */
    private fun updateLoadingState(isOutbox: Boolean, onLoaded: () -> Unit) {
        if (isOutbox) {
            binding.sendingProgress.visibility = View.VISIBLE
            onLoaded()
        } else {
            binding.sendingProgress.visibility = View.GONE
        }
    }

    private fun updateAttachmentIcon(preview: MailPreview) {
        binding.attachmentIcon.visibility = if (preview.hasAttachment) View.VISIBLE else View.GONE
    }

    private fun updateCalendarIcon(preview: MailPreview) {
        binding.calendarIcon.visibility = if (preview.hasCalendar) View.VISIBLE else View.GONE
        // A calendar icon replaces the attachment icon, so the two never show together.
        if (preview.hasCalendar) binding.attachmentIcon.visibility = View.GONE
    }

    private fun showSelectedState() {
        binding.selectedCheck.visibility = View.VISIBLE
        binding.itemContainer.setBackgroundResource(R.drawable.selected_item_background)
    }

    /**
     * Used for the pending anchor row: highlighted background but no check mark.
     */
    private fun showSelectedStateQuiet() {
        binding.selectedCheck.visibility = View.GONE
        binding.itemContainer.setBackgroundResource(R.drawable.selected_item_background)
    }

    private fun showUnselectedState() {
        binding.selectedCheck.visibility = View.GONE
        // Resets a background that a recycled row may still carry from an earlier selection.
        binding.itemContainer.setBackgroundResource(R.color.md_dark_custom_transparent)
    }

    // -- Seleção --

    private fun bindClickListeners(mail: ItemBox, folderListState: FolderListState) {
        // Each listener built on listState checks get() and does nothing once it returns null.
        val listState = WeakReference(folderListState)
        val holder = this

        // Returning true consumes the long click, so no plain click follows from it.
        binding.itemContainer.setOnLongClickListener { _ ->
            listState.get()?.let {
                holder.toggleSelection(it, holder, mail)
            }
            true
        }

        // A plain tap opens the mail outside selection mode and toggles selection inside it (see
        // onItemClick).
        binding.itemContainer.setOnClickListener { view -> onItemClick(listState, holder, folderListState, mail, view) }

        binding.avatarImage.setOnClickListener { view ->
            listState.get()?.let {
                holder.toggleSelection(it, holder, mail)
            }
        }

        binding.selectedCheck.setOnClickListener { view ->
            listState.get()?.let {
                holder.toggleSelection(it, holder, mail)
            }
        }
    }

    private fun toggleSelection(folderListState: FolderListState, holder: MailItemHolder, mail: ItemBox) {
        // Outbox items are never selectable. The toggle is logged and dropped before selectedCount
        // changes.
        if (folderListState.folder.isOutbox) {
            AppLogger.i("MailPreview", "Cannot selectable mail")
            return
        }

        val wasInSelectionMode = folderListState.isSelectionMode

        // The item is deselected only when selection mode is on and it is already selected. Any
        // other case marks it selected and adds one. Example: selectedCount 2 with this item
        // selected gives false and a count of 1.
        if (wasInSelectionMode && mail.isSelected) {
            mail.isSelected = false
            animateDeselect(folderListState, holder)
            folderListState.selectedCount -= 1
        } else {
            mail.isSelected = true
            animateSelectIn(holder)
            folderListState.selectedCount += 1
        }

        val wasSelectionMode = folderListState.isSelectionMode
        // Selection mode follows the count and stays on while at least one item is selected.
        // Example: a count going from 1 to 0 turns it off.
        folderListState.isSelectionMode = folderListState.selectedCount > 0

        // The count callback fires only while selection mode is on, passing the selected count and
        // the number of mail items, e.g. 3 and 20. Dropping to zero sends no count.
        if (folderListState.isSelectionMode) {
            folderListState.listenerRef.get()?.onSelectionCountChanged(
                folderListState.selectedCount,
                folderListState.countMailItems()
            )
        }

        // Fires only on a change, e.g. the first selection (false to true) or the last deselection
        // (true to false).
        if (wasSelectionMode != folderListState.isSelectionMode) {
            folderListState.listenerRef.get()?.onSelectionModeChanged(folderListState.isSelectionMode, true)
        }
    }
    /**
     * Sets the highlighted background at once, then shows the check and fades it in.
     */
    private fun animateSelectIn(holder: MailItemHolder) {
        val binding = holder.binding
        val context = holder.itemView.context

        binding.itemContainer.setBackgroundResource(R.drawable.selected_item_background)

        val fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        binding.selectedCheck.visibility = View.VISIBLE
        binding.selectedCheck.startAnimation(fadeIn)
    }

    private fun animateDeselect(folderListState: FolderListState, holder: MailItemHolder) {
        val binding = holder.binding
        val fadeOut = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.fade_out)

        binding.selectedCheck.startAnimation(fadeOut)
        binding.selectedCheck.visibility = View.GONE

        // The adapter position is matched against pendingPosition so the anchor row keeps its
        // highlight after deselection, as bind does with showSelectedStateQuiet.
        val position = holder.bindingAdapterPosition
        val anchor = folderListState.pendingPosition

        // The anchored item keeps its highlighted background
        if (anchor != null && position == anchor && folderListState.isHighlightEnabled) {

        } else {
            binding.itemContainer.setBackgroundResource(R.color.md_dark_custom_transparent)
        }
    }


    companion object {

        /**
         * Lives in the companion, so it reaches the row only through the holder and state it is
         * given.
         */
        private fun onItemClick(
            listState: WeakReference<FolderListState>,
            holder: MailItemHolder,
            folderListState: FolderListState,
            mail: ItemBox,
            view: View
        ) {
            listState.get()?.let {
                // Outside selection mode a tap opens the item. The MAIL view type calls
                // onMailClick with the preview. Other view types call onMailItemClick with the
                // item's localId and its preview as a Mail. Inside selection mode the tap toggles
                // selection instead.
                if (!it.isSelectionMode) {
                    if (holder.itemViewType == ItemBox.Type.MAIL.value) {
                        folderListState.listenerRef.get()
                            ?.onMailClick(mail.mailPreview!!)
                    }else {
                        folderListState.listenerRef.get()
                            ?.onMailItemClick(mail.localId!!,
                                mail.mailPreview as Mail
                            )
                    }
                } else {
                    holder.toggleSelection(it, holder, mail)
                }
            }
        }

        /**
         * Hands the row's binding and the item to the listener's onSelectionChanged. A null
         * listener skips the call.
         */
        private fun updateSendingProgress(mail: ItemBox, folderListState: FolderListState, holder: MailItemHolder) {
            mail.localId?.let {
                folderListState.listener?.onSelectionChanged(holder.binding, mail)
            }
        }
    }
}
