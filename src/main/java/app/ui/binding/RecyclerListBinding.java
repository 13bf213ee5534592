/*
 * Wraps an existing LinearLayout holding a RecyclerView with id
 * fragment_blocked_list_recycler_view. SearchToolbarBinding uses it to bind its
 * fragment_blocked_list child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obnelia.appmail.R;

import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only id checked, so any missing-view message from this method names it.
      id = R.id.fragment_blocked_list_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.fragment_blocked_list_recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; from SearchToolbarBinding it is the fragment_blocked_list
      // view.
      return new RecyclerListBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
