/*
 * Wraps a message_header view: bind casts the root to LinearLayout, and the constructor fills each
 * public field by a findViewById on it. Unlike the checked lookups in the other bindings, no id is
 * verified here, so bind succeeds even when views are absent and the fields then hold null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.controllers.list.ReadPersonListLayout;

/**
 * Binds the layout message_header, included by MessageViewBinding (@id/message_header).
 */
public final class MessageHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not annotated and not checked; findViewById returns null for an id not found under the root,
   * so a caller must test a field before use.
   */
  public final TextView subject;
  public final TextView senderName;
  public final TextView senderInitial;
  public final ImageView senderAvatar;
  public final TextView date;
  public final FrameLayout starButton;
  public final ImageView starIcon;
  public final ImageView priorityIcon;
  /**
   * The four person lists are typed as ReadPersonListLayout; a view of another class under one of
   * these ids throws ClassCastException in the constructor.
   */
  public final ReadPersonListLayout senderList;
  public final ReadPersonListLayout toList;
  public final ReadPersonListLayout ccList;
  public final ReadPersonListLayout bccList;
  public final LinearLayout toRow;
  public final LinearLayout ccRow;
  public final LinearLayout bccRow;
  public final TextView detailsToggle;
  public final LinearLayout detailsPanel;

  private MessageHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // rootView.findViewById also matches the root itself, not only its children, unlike
    // ViewBindings.findChildViewById.
    subject = rootView.findViewById(R.id.header_subject);
    senderName = rootView.findViewById(R.id.header_sender_name);
    senderInitial = rootView.findViewById(R.id.header_sender_initial);
    senderAvatar = rootView.findViewById(R.id.header_sender_avatar);
    date = rootView.findViewById(R.id.header_date);
    starButton = rootView.findViewById(R.id.header_star_button);
    starIcon = rootView.findViewById(R.id.header_star_icon);
    priorityIcon = rootView.findViewById(R.id.header_priority_icon);
    senderList = rootView.findViewById(R.id.header_sender_list);
    toList = rootView.findViewById(R.id.header_to_list);
    ccList = rootView.findViewById(R.id.header_cc_list);
    bccList = rootView.findViewById(R.id.header_bcc_list);
    toRow = rootView.findViewById(R.id.header_to_row);
    ccRow = rootView.findViewById(R.id.header_cc_row);
    bccRow = rootView.findViewById(R.id.header_bcc_row);
    detailsToggle = rootView.findViewById(R.id.header_details_toggle);
    detailsPanel = rootView.findViewById(R.id.header_details_panel);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageHeaderBinding bind(@NonNull View rootView) {
    // Apart from a found view of the wrong class, bind fails only when the root is not a
    // LinearLayout.
    return new MessageHeaderBinding((LinearLayout) rootView);
  }
}
