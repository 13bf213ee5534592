/*
 * Wraps a panel_row root as a LinearLayout without looking up any child. With no inflate method,
 * bind takes a view inflated elsewhere and fails only with ClassCastException when that root is
 * not a LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout panel_row, included by SettingsPanelBinding (@id/piece).
 */
public final class PanelRowBinding {
  @NonNull
  private final LinearLayout rootView;

  private PanelRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelRowBinding bind(@NonNull View rootView) {
    return new PanelRowBinding((LinearLayout) rootView);
  }
}
