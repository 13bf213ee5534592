/*
 * Holds the views of one mail row from mail_item: inflate builds the row from the layout and bind
 * resolves each of its seventeen required children by id, keeping them with the FrameLayout root.
 * The fields are final and set only through the private constructor, which only bind calls. bind
 * checks the children in a fixed order and stops at the first absent one, so a binding never holds
 * a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.appmail.R;

/**
 * Binding for the layout mail_item (a mail row of a folder's list).
 */
public final class MailItemBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView avatarInitial;

  @NonNull
  public final TextView senderText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView subjectText;

  @NonNull
  public final TextView snippetText;

  @NonNull
  public final View unreadIndicator;

  @NonNull
  public final ImageView replyStatusIcon;

  @NonNull
  public final ImageView priorityIcon;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final ImageView calendarIcon;

  @NonNull
  public final FrameLayout starButton;

  @NonNull
  public final ImageView starFilled;

  @NonNull
  public final ImageView starOutline;

  @NonNull
  public final ImageView selectedCheck;

  @NonNull
  public final ProgressBar sendingProgress;

  /**
   * Called only from bind, after every lookup has returned non-null; its argument order must match
   * the call at the end of bind.
   */
  private MailItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout itemContainer, @NonNull ImageView avatarImage, @NonNull TextView avatarInitial, @NonNull TextView senderText, @NonNull TextView dateText, @NonNull TextView subjectText, @NonNull TextView snippetText, @NonNull View unreadIndicator, @NonNull ImageView replyStatusIcon, @NonNull ImageView priorityIcon, @NonNull ImageView attachmentIcon, @NonNull ImageView calendarIcon, @NonNull FrameLayout starButton, @NonNull ImageView starFilled, @NonNull ImageView starOutline, @NonNull ImageView selectedCheck, @NonNull ProgressBar sendingProgress) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.avatarImage = avatarImage;
    this.avatarInitial = avatarInitial;
    this.senderText = senderText;
    this.dateText = dateText;
    this.subjectText = subjectText;
    this.snippetText = snippetText;
    this.unreadIndicator = unreadIndicator;
    this.replyStatusIcon = replyStatusIcon;
    this.priorityIcon = priorityIcon;
    this.attachmentIcon = attachmentIcon;
    this.calendarIcon = calendarIcon;
    this.starButton = starButton;
    this.starFilled = starFilled;
    this.starOutline = starOutline;
    this.selectedCheck = selectedCheck;
    this.sendingProgress = sendingProgress;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached, with parent used only for layout params, and is added
    // by hand when attachToParent is true; a null parent then throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.mail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Lookups run in field order, and the first miss breaks out so later ids are not checked. For
    // example, if avatar_image and sender_text are both absent, the message names only
    // avatar_image.
    missingId: {
      id = R.id.item_container;
      // findChildViewById searches the children of rootView, never rootView itself, and returns
      // null when rootView is not a ViewGroup; the result is cast to the declared type, so a view
      // of another class with this id throws ClassCastException.
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }
      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }
      id = R.id.avatar_initial;
      TextView avatarInitial = ViewBindings.findChildViewById(rootView, id);
      if (avatarInitial == null) {
        break missingId;
      }
      id = R.id.sender_text;
      TextView senderText = ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }
      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }
      id = R.id.subject_text;
      TextView subjectText = ViewBindings.findChildViewById(rootView, id);
      if (subjectText == null) {
        break missingId;
      }
      id = R.id.snippet_text;
      TextView snippetText = ViewBindings.findChildViewById(rootView, id);
      if (snippetText == null) {
        break missingId;
      }
      id = R.id.unread_indicator;
      // Declared as plain View, so any view class carrying this id is accepted.
      View unreadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (unreadIndicator == null) {
        break missingId;
      }
      id = R.id.reply_status_icon;
      ImageView replyStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyStatusIcon == null) {
        break missingId;
      }
      id = R.id.priority_icon;
      ImageView priorityIcon = ViewBindings.findChildViewById(rootView, id);
      if (priorityIcon == null) {
        break missingId;
      }
      id = R.id.attachment_icon;
      ImageView attachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIcon == null) {
        break missingId;
      }
      id = R.id.calendar_icon;
      ImageView calendarIcon = ViewBindings.findChildViewById(rootView, id);
      if (calendarIcon == null) {
        break missingId;
      }
      id = R.id.star_button;
      // starButton is a FrameLayout, while starFilled and starOutline are found by their own ids
      // anywhere under the root, not only inside it.
      FrameLayout starButton = ViewBindings.findChildViewById(rootView, id);
      if (starButton == null) {
        break missingId;
      }
      id = R.id.star_filled;
      ImageView starFilled = ViewBindings.findChildViewById(rootView, id);
      if (starFilled == null) {
        break missingId;
      }
      id = R.id.star_outline;
      ImageView starOutline = ViewBindings.findChildViewById(rootView, id);
      if (starOutline == null) {
        break missingId;
      }
      id = R.id.selected_check;
      ImageView selectedCheck = ViewBindings.findChildViewById(rootView, id);
      if (selectedCheck == null) {
        break missingId;
      }
      id = R.id.sending_progress;
      ProgressBar sendingProgress = ViewBindings.findChildViewById(rootView, id);
      if (sendingProgress == null) {
        break missingId;
      }
      // The root cast comes only after all seventeen lookups succeed, so a root of the wrong type
      // throws ClassCastException rather than the missing-view error.
      return new MailItemBinding((FrameLayout) rootView, itemContainer, avatarImage, avatarInitial, senderText, dateText, subjectText, snippetText, unreadIndicator, replyStatusIcon, priorityIcon, attachmentIcon, calendarIcon, starButton, starFilled, starOutline, selectedCheck, sendingProgress);
    }
    // getResourceName turns the int id into its full name, package:type/entry, so the message
    // shows which layout id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
