/*
 * Holds the LinearLayout root of an included web block and binds none of its children.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout web_inner, included by ScrollWebBinding (@id/web_inner).
 */
public final class WebInnerBinding {
  @NonNull
  private final LinearLayout rootView;

  private WebInnerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebInnerBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException. Nothing else is checked.
    return new WebInnerBinding((LinearLayout) rootView);
  }
}
