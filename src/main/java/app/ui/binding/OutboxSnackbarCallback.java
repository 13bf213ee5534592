package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout outbox_snackbar_callback, included by FormGridBinding (@id/regional).
 */
public final class OutboxSnackbarCallback {
  @NonNull
  private final LinearLayout rootView;

  private OutboxSnackbarCallback(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutboxSnackbarCallback bind(@NonNull View rootView) {
    return new OutboxSnackbarCallback((LinearLayout) rootView);
  }
}
