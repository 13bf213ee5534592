/*
 * Inflates or binds the file size alert layout, a LinearLayout holding a message text and an OK
 * button. Both inflate overloads route through bind. bind requires both views and throws
 * NullPointerException naming the first one missing, and it casts the root only after both are
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.appmail.R;

/**
 * Binding for the layout file_size_alert_dialog.
 */
public final class FileSizeAlertDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button okButton;

  private FileSizeAlertDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText, @NonNull Button okButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.okButton = okButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileSizeAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileSizeAlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout root itself, which bind needs; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.file_size_alert_dialog, parent, false);
    // A true value requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileSizeAlertDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      // This line is reached only when message_text was found, so a failure here names ok_button.
      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }
      return new FileSizeAlertDialogBinding((LinearLayout) rootView, messageText, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
