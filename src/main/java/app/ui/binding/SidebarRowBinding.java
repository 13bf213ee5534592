/*
 * Holds the LinearLayout root of an included sidebar row, with no child views bound.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout sidebar_row, included by SettingsPanelBinding (@id/piece2).
 */
public final class SidebarRowBinding {
  @NonNull
  private final LinearLayout rootView;

  private SidebarRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SidebarRowBinding bind(@NonNull View rootView) {
    // The cast is the only check, so any root that is not a LinearLayout throws ClassCastException
    // here.
    return new SidebarRowBinding((LinearLayout) rootView);
  }
}
