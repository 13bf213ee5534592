/*
 * Inflates or binds an info panel with a close image button, title and content texts, and primary
 * and secondary buttons under a LinearLayout root. Both inflate overloads funnel into bind. bind
 * looks up the five views in a fixed order with findChildViewById and throws NullPointerException
 * naming the first one missing. The root is cast only after every lookup succeeds, so callers get
 * either a fully populated binding or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.appmail.R;

/**
 * Binding for the layout info_description.
 */
public final class InfoDescriptionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  private InfoDescriptionBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton, @NonNull TextView titleText, @NonNull TextView contentText, @NonNull Button primaryButton, @NonNull Button secondaryButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.contentText = contentText;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the panel is returned detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the panel's own root, which is the view bind casts.
    View root = inflater.inflate(R.layout.info_description, parent, false);
    // A true value requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDescriptionBinding bind(@NonNull View rootView) {
    // If title_text and content_text exist but primary_button does not, id ends at primary_button
    // and secondary_button is never looked up.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }
      id = R.id.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = R.id.secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }
      // Five children must be found before this line; a root that is not a LinearLayout then fails
      // the cast with ClassCastException.
      return new InfoDescriptionBinding((LinearLayout) rootView, closeButton, titleText, contentText, primaryButton, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
