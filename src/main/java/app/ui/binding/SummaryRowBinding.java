/*
 * Holds the LinearLayout root of an included summary row and binds no child views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout summary_row, included by SettingsPanelBinding (@id/piece6).
 */
public final class SummaryRowBinding {
  @NonNull
  private final LinearLayout rootView;

  private SummaryRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryRowBinding bind(@NonNull View rootView) {
    // No lookups come before the cast, so bind cannot throw the missing-view error, only
    // ClassCastException.
    return new SummaryRowBinding((LinearLayout) rootView);
  }
}
