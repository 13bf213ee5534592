/*
 * Binds an existing FrameLayout root that holds a ProgressBar and a FastScrollRecyclerView. Only
 * bind is provided, so the caller supplies the inflated root. The progress bar is looked up first,
 * then the recycler, and the first one absent is named in the exception.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import br.com.obnelia.appmail.R;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public final class ProgressRecyclerBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FastScrollRecyclerView fastScrollRecyclerView;

  private ProgressRecyclerBinding(@NonNull final FrameLayout rootView,
      @NonNull final ProgressBar progressBar,
      @NonNull final FastScrollRecyclerView fastScrollRecyclerView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.fastScrollRecyclerView = fastScrollRecyclerView;
  }

  @NonNull
  public static ProgressRecyclerBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = R.id.progress_bar;
      final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerFast;
      // The recyclerFast id must refer to a FastScrollRecyclerView; a plain RecyclerView under
      // that id fails the implicit cast with ClassCastException.
      final FastScrollRecyclerView fastScrollRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fastScrollRecyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException after both
      // lookups have succeeded.
      return new ProgressRecyclerBinding((FrameLayout) rootView, progressBar, fastScrollRecyclerView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
