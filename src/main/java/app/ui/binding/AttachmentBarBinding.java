/*
 * Wraps an inflated invite bar whose root is a LinearLayout and exposes its child views as final
 * fields, all looked up once in the constructor. bind is the only way to create it: it casts the
 * given view and lets the constructor fill every field. The constructor calls findViewById
 * directly and checks nothing, so an id missing from the layout leaves its field null and no
 * exception is thrown.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.controllers.list.ReadPersonListLayout;

/**
 * Binds the layout attachment_bar, included by MessageViewBinding (@id/attachmentBar): a mail's
 * calendar invite with its answer buttons.
 */
public final class AttachmentBarBinding {
  @NonNull
  private final LinearLayout rootView;

  public final LinearLayout container;
  public final TextView summary;
  public final TextView location;
  public final TextView day;
  public final TextView month;
  public final TextView time;
  public final TextView detailsToggle;
  public final LinearLayout detailsPanel;
  public final ReadPersonListLayout attendeeList;
  public final Button acceptButton;
  public final Button maybeButton;
  public final Button declineButton;

  private AttachmentBarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // container and getRoot both return the root passed to bind, not a separate child.
    container = rootView;
    // Each lookup searches the whole subtree under the root, so the order of these lines does not
    // change any result.
    summary = rootView.findViewById(R.id.invite_summary);
    location = rootView.findViewById(R.id.invite_location);
    day = rootView.findViewById(R.id.invite_day);
    month = rootView.findViewById(R.id.invite_month);
    time = rootView.findViewById(R.id.invite_time);
    detailsToggle = rootView.findViewById(R.id.invite_details_toggle);
    detailsPanel = rootView.findViewById(R.id.invite_details_panel);
    attendeeList = rootView.findViewById(R.id.invite_attendee_list);
    acceptButton = rootView.findViewById(R.id.invite_accept_button);
    maybeButton = rootView.findViewById(R.id.invite_maybe_button);
    declineButton = rootView.findViewById(R.id.invite_decline_button);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentBarBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here, before any lookup runs.
    return new AttachmentBarBinding((LinearLayout) rootView);
  }
}
