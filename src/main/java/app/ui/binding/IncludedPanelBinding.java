/*
 * Wraps the LinearLayout root of a panel included by another layout and reads no children from it;
 * bind only casts the given view, throwing ClassCastException for any other root type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout included_panel, included by ProgressScreenBinding (@id/included_panel).
 */
public final class IncludedPanelBinding {
  @NonNull
  private final LinearLayout rootView;

  private IncludedPanelBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedPanelBinding bind(@NonNull View rootView) {
    return new IncludedPanelBinding((LinearLayout) rootView);
  }
}
