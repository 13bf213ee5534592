/*
 * Holds the LinearLayout root of an included row. It binds no children and offers no inflate path.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout undo_read_state_callback, included by FormGridBinding (@id/emailSetting).
 */
public final class UndoReadStateCallbackBinding {
  @NonNull
  private final LinearLayout rootView;

  private UndoReadStateCallbackBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UndoReadStateCallbackBinding bind(@NonNull View rootView) {
    // The cast is the whole check, so a mismatched root fails with ClassCastException.
    return new UndoReadStateCallbackBinding((LinearLayout) rootView);
  }
}
