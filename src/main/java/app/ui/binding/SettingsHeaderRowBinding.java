/*
 * Holds the LinearLayout root of an included header row. Nothing below the root is looked up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout settings_header_row, included by SettingsPanelBinding (@id/widget).
 */
public final class SettingsHeaderRowBinding {
  @NonNull
  private final LinearLayout rootView;

  private SettingsHeaderRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsHeaderRowBinding bind(@NonNull View rootView) {
    // Only a cast: a root of another type throws ClassCastException, and no view can be reported
    // missing.
    return new SettingsHeaderRowBinding((LinearLayout) rootView);
  }
}
