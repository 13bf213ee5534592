package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout attachment_bar, included by MessageViewBinding (@id/attachmentBar).
 */
public final class AttachmentBarBinding {
  @NonNull
  private final LinearLayout rootView;

  private AttachmentBarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentBarBinding bind(@NonNull View rootView) {
    return new AttachmentBarBinding((LinearLayout) rootView);
  }
}
