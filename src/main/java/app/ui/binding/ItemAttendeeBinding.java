/*
 * Inflates or binds one attendee row under a LinearLayout root: an attendee image, name, email and
 * status texts, a status image and a remove image button. inflate builds the row detached, adds it
 * to parent only when asked, and hands it to bind. bind checks the six children in order and
 * throws NullPointerException naming the first one not found. The class holds no state outside
 * each instance, so every call yields an independent binding for its row.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.appmail.R;

/**
 * Binding for the layout item_attendee.
 */
public final class ItemAttendeeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageAttendee;

  @NonNull
  public final TextView textAttendeeName;

  @NonNull
  public final TextView textAttendeeEmail;

  @NonNull
  public final TextView textAttendeeStatus;

  @NonNull
  public final ImageView imageAttendeeStatus;

  @NonNull
  public final ImageButton buttonRemoveAttendee;

  private ItemAttendeeBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageAttendee, @NonNull TextView textAttendeeName, @NonNull TextView textAttendeeEmail, @NonNull TextView textAttendeeStatus, @NonNull ImageView imageAttendeeStatus, @NonNull ImageButton buttonRemoveAttendee) {
    this.rootView = rootView;
    this.imageAttendee = imageAttendee;
    this.textAttendeeName = textAttendeeName;
    this.textAttendeeEmail = textAttendeeEmail;
    this.textAttendeeStatus = textAttendeeStatus;
    this.imageAttendeeStatus = imageAttendeeStatus;
    this.buttonRemoveAttendee = buttonRemoveAttendee;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttendeeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the row comes back detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttendeeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the row root itself; a non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_attendee, parent, false);
    // When true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttendeeBinding bind(@NonNull View rootView) {
    // id is overwritten before every lookup, so after a break it holds the id of the view that
    // returned null.
    int id;
    missingId: {
      id = R.id.image_attendee;
      ImageView imageAttendee = ViewBindings.findChildViewById(rootView, id);
      if (imageAttendee == null) {
        break missingId;
      }
      id = R.id.text_attendee_name;
      TextView textAttendeeName = ViewBindings.findChildViewById(rootView, id);
      if (textAttendeeName == null) {
        break missingId;
      }
      id = R.id.text_attendee_email;
      TextView textAttendeeEmail = ViewBindings.findChildViewById(rootView, id);
      if (textAttendeeEmail == null) {
        break missingId;
      }
      id = R.id.text_attendee_status;
      TextView textAttendeeStatus = ViewBindings.findChildViewById(rootView, id);
      if (textAttendeeStatus == null) {
        break missingId;
      }
      id = R.id.image_attendee_status;
      // This is reached only after the four earlier views were found; a missing status image is
      // reported as image_attendee_status, and button_remove_attendee is then never looked up.
      ImageView imageAttendeeStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageAttendeeStatus == null) {
        break missingId;
      }
      id = R.id.button_remove_attendee;
      ImageButton buttonRemoveAttendee = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveAttendee == null) {
        break missingId;
      }
      // The root is cast only after all six lookups, so a missing child is always reported before
      // a wrong root type.
      return new ItemAttendeeBinding((LinearLayout) rootView, imageAttendee, textAttendeeName, textAttendeeEmail, textAttendeeStatus, imageAttendeeStatus, buttonRemoveAttendee);
    }
    // Resolving the name happens only on failure and yields the resource name shown in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
