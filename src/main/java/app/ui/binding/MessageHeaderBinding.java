package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout message_header, included by MessageViewBinding (@id/message_header).
 */
public final class MessageHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  private MessageHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageHeaderBinding bind(@NonNull View rootView) {
    return new MessageHeaderBinding((LinearLayout) rootView);
  }
}
