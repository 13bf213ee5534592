/*
 * Wraps the LinearLayout root of a row included by two other layouts and reads no children from
 * it; bind is a plain cast that throws ClassCastException for any other root type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout content_row, included by FormGridBinding (@id/unsubscribe), SettingsPanelBinding (@id/widget3).
 */
public final class ContentRowBinding {
  @NonNull
  private final LinearLayout rootView;

  private ContentRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentRowBinding bind(@NonNull View rootView) {
    return new ContentRowBinding((LinearLayout) rootView);
  }
}
