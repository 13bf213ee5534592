/*
 * Inflates or binds a layout whose ConstraintLayout root holds one RecyclerView, and keeps both in
 * an immutable holder. Both inflate overloads end in bind. A layout that lacks the list therefore
 * fails the same way whether it was inflated here or handed in.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.obnelia.appmail.R;

/**
 * Binds a ConstraintLayout root that holds a single RecyclerView.
 */
public final class RecyclerSimpleContainerBinding {
  /**
   * Kept private and reached through getRoot, which hands back the same instance every time.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerSimpleContainerBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerSimpleContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout params. The one-argument
   * overload passes a null parent and never attaches.
   */
  @NonNull
  public static RecyclerSimpleContainerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.recycler_simple_container, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException before any
    // binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a view that fails to bind has already been added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static RecyclerSimpleContainerBinding bind(@NonNull final View rootView) {
    // A missing list throws NullPointerException with the resource name of this id. A root that is
    // not a ConstraintLayout fails the cast below.
    final int id = R.id.recycler_simple_container;
    // The search starts at the root's children, so the root itself is never matched even if it
    // carries this id.
    final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new RecyclerSimpleContainerBinding((ConstraintLayout) rootView, recyclerView);
  }
}
