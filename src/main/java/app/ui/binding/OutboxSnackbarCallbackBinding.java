/*
 * Wraps an outbox_snackbar_callback root as a LinearLayout with no child lookups, so bind fails
 * only when the root is another view class; there is no inflate, so the view arrives already
 * inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout outbox_snackbar_callback, included by FormGridBinding (@id/regional).
 */
public final class OutboxSnackbarCallbackBinding {
  @NonNull
  private final LinearLayout rootView;

  private OutboxSnackbarCallbackBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutboxSnackbarCallbackBinding bind(@NonNull View rootView) {
    return new OutboxSnackbarCallbackBinding((LinearLayout) rootView);
  }
}
