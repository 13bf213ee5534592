/*
 * Wraps a no_storage_alert_dialog view: inflate builds it from the layout and bind finds its
 * confirm and cancel buttons under the ConstraintLayout root. Both buttons are required, and the
 * first absent one ends bind with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.appmail.R;

/**
 * Binding for the layout no_storage_alert_dialog.
 */
public final class NoStorageAlertDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  private NoStorageAlertDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button confirmButton, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoStorageAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoStorageAlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached; parent gives only layout params unless attachToParent
    // asks for addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.no_storage_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoStorageAlertDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // confirm_button is checked first, so if both buttons are absent the message names
      // confirm_button only.
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      // Reached only when both lookups returned non-null; the root cast can still throw
      // ClassCastException.
      return new NoStorageAlertDialogBinding((ConstraintLayout) rootView, confirmButton, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
