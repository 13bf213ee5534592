/*
 * Wraps the LinearLayout root of a toolbar layout included by another layout and looks up no
 * children; bind is a single cast that throws ClassCastException for any other root type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout included_toolbar, included by AppBarToolbarBinding (@id/included_bar).
 */
public final class IncludedToolbarBinding {
  @NonNull
  private final LinearLayout rootView;

  private IncludedToolbarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedToolbarBinding bind(@NonNull View rootView) {
    return new IncludedToolbarBinding((LinearLayout) rootView);
  }
}
