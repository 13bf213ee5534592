/*
 * Creates or binds a CoordinatorLayout screen with a RecyclerView and a UOToolbar. The
 * one-argument inflate delegates with no parent and no attach. The three-argument inflate loads
 * the toolbar_recycler layout detached, attaches it only when asked, and hands the root to bind.
 * bind resolves the recycler first and then the toolbar.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.UOToolbar;

public final class RecyclerToolbarCoordinatorBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final UOToolbar toolbar;

  private RecyclerToolbarCoordinatorBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final RecyclerView recyclerView, @NonNull final UOToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerToolbarCoordinatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerToolbarCoordinatorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating detached returns the layout root, not the parent, and bind relies on that when it
    // casts to CoordinatorLayout.
    final View root = inflater.inflate(R.layout.toolbar_recycler, parent, false);
    // Requires a non-null parent; with a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerToolbarCoordinatorBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = R.id.recycler;
      final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      final UOToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new RecyclerToolbarCoordinatorBinding((CoordinatorLayout) rootView, recyclerView,
          toolbar);
    }
    // If both views are missing, the message names recycler, because it is tried first.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
