/*
 * Inflates or wraps the button_text layout and exposes its button and text view as typed fields.
 * inflate builds the view tree and hands it to bind. bind looks up each required child by id and
 * either returns a binding holding them or throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;

import androidx.viewbinding.ViewBindings;

public final class ButtonTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final UOTextRegular messageText;

  private ButtonTextBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull UOTextRegular messageText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.messageText = messageText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater take layout params from parent without adding the view; the
    // add happens below only on request, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.button_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonTextBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break id still holds the id that was not found; if
    // action_button exists but message_text does not, the exception names message_text.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.message_text;
      UOTextRegular messageText = ViewBindings.findChildViewById(rootView, R.id.message_text);
      if (messageText == null) {
        break missingId;
      }

      return new ButtonTextBinding((ConstraintLayout) rootView, actionButton, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
