/*
 * Holds the LinearLayout root of an included bar. bind only casts, with no child lookups and no
 * inflate path.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout search_bar, included by WriteListBinding (@id/searchBar).
 */
public final class SearchBarBinding {
  @NonNull
  private final LinearLayout rootView;

  private SearchBarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // A root of another type throws ClassCastException here rather than a missing-view error.
    return new SearchBarBinding((LinearLayout) rootView);
  }
}
