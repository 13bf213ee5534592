/*
 * Binds an existing ConstraintLayout root with a folder RecyclerView, a LinearLayout tab
 * container, a divider and a TabLayout. There is no inflate, so the caller inflates the layout and
 * passes the root. The lookups run in that order inside a labeled block, and the first null result
 * breaks to a single throw that names that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.obnelia.appmail.R;

import com.google.android.material.tabs.TabLayout;

public final class TabsRecyclerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout tabsContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final TabLayout tabLayout;

  private TabsRecyclerBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final RecyclerView recyclerView, @NonNull final LinearLayout tabsContainer,
      @NonNull final View divider, @NonNull final TabLayout tabLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tabsContainer = tabsContainer;
    this.divider = divider;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public static TabsRecyclerBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerFolders;
      final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tabs;
      // The tabs id is typed as a LinearLayout and tab_layout as the TabLayout. Each must name a
      // view of that class, or the implicit cast throws ClassCastException.
      final LinearLayout tabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsContainer == null) {
        break missingId;
      }

      id = R.id.folders_divider;
      final View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      final TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // All four children have been found non-null by this point; only the cast of the root can
      // still fail.
      return new TabsRecyclerBinding((ConstraintLayout) rootView, recyclerView, tabsContainer,
          divider, tabLayout);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
