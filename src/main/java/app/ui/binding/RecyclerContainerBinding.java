/*
 * Wraps an existing ConstraintLayout that holds a RecyclerView with id list. bind exposes the root
 * twice, through getRoot and as contentLayout, and throws when list cannot be found.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obnelia.appmail.R;

import androidx.viewbinding.ViewBindings;

public final class RecyclerContainerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, not a child: the same instance getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a root of another type throws ClassCastException before list is
      // looked up.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.list);
      if (recyclerView == null) {
        break missingId;
      }

      return new RecyclerContainerBinding((ConstraintLayout) rootView, contentLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
