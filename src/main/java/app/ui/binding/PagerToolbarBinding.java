/*
 * Binds the pager_toolbar layout, giving typed access to its ViewPager, its toolbar and its
 * CoordinatorLayout root. The root is exposed twice, through getRoot and coordinatorLayout.
 * inflate hands the new root to bind, which casts the root first and then resolves pager and
 * toolbar in that order, throwing for the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.UOToolbar;
import androidx.viewbinding.ViewBindings;

public final class PagerToolbarBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same instance as rootView; bind copies the cast root into it.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final UOToolbar toolbar;

  private PagerToolbarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ViewPager pager,
      @NonNull UOToolbar toolbar) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.pager = pager;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pager_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Unlike in the other lookups, this cast runs first, so a root of another type throws
      // ClassCastException before pager or toolbar is searched.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      UOToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PagerToolbarBinding((CoordinatorLayout) rootView, coordinatorLayout, pager,
          toolbar);
    }
    // Example: a root holding a pager but no toolbar reaches here with id equal to R.id.toolbar,
    // and the message names toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
