/*
 * Wraps the LinearLayout root of a layout included by two other layouts and looks up no children;
 * bind only casts the given view, throwing ClassCastException for any other root type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout event_where_layout, included by FormGridBinding (@id/impot), SettingsPanelBinding (@id/piece8).
 */
public final class EventWhereLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  private EventWhereLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventWhereLayoutBinding bind(@NonNull View rootView) {
    return new EventWhereLayoutBinding((LinearLayout) rootView);
  }
}
