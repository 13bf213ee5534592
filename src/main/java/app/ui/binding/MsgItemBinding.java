/*
 * Wraps an inflated msg_item view: inflate builds it from the layout and bind finds the required
 * message_text child, keeping it with the LinearLayout root. Every inflate ends in bind, so a
 * returned binding never holds null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.appmail.R;

/**
 * Binding for the layout msg_item.
 */
public final class MsgItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  private MsgItemBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the new root without LayoutParams from its XML attributes, and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message_text;
      // Only children of the root are searched; if message_text is absent, the break leads to a
      // NullPointerException naming it.
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      return new MsgItemBinding((LinearLayout) rootView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
