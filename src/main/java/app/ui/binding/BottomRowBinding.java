/*
 * Wraps the LinearLayout root of an included row and reads no children from it; bind only casts
 * the given view, so a root of any other type throws ClassCastException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout bottom_row, included by SettingsPanelBinding (@id/piece4).
 */
public final class BottomRowBinding {
  @NonNull
  private final LinearLayout rootView;

  private BottomRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomRowBinding bind(@NonNull View rootView) {
    return new BottomRowBinding((LinearLayout) rootView);
  }
}
