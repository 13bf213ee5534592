/*
 * Wraps an already inflated view that has a ConstraintLayout root and exposes the RecyclerView
 * found under it. There is no inflate path, so bind is the only way in. bind looks the list up by
 * id and fails fast when it is absent. Only then does it cast the root and build the immutable
 * holder.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.obnelia.appmail.R;

/**
 * Binds a ConstraintLayout root with one RecyclerView. Callers supply an already inflated view.
 */
public final class RecyclerList3Binding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerList3Binding(@NonNull final ConstraintLayout rootView,
      @NonNull final RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static RecyclerList3Binding bind(@NonNull final View rootView) {
    // A missing list throws NullPointerException naming this id, and a wrong root type throws
    // ClassCastException at the cast.
    final int id = R.id.recyclerList;
    // findChildViewById searches only below the root. A root that is itself the list, or that is
    // not a ViewGroup, therefore comes back null here.
    final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new RecyclerList3Binding((ConstraintLayout) rootView, recyclerView);
  }
}
