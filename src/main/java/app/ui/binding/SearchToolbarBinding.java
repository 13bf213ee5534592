/*
 * Inflates or wraps the search_toolbar layout: an app bar with a toolbar, a toolbar frame and a
 * search view, plus a list section bound with RecyclerListBinding. The inflate overloads pass the
 * new tree to bind. bind resolves five children in order, binds the list section as soon as it is
 * found, and throws on the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.UOToolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import androidx.viewbinding.ViewBindings;

public final class SearchToolbarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Binding of the fragment_blocked_list child; its recyclerView field is the list itself.
   */
  @NonNull
  public final RecyclerListBinding listBinding;

  @NonNull
  public final MaterialSearchView searchView;

  @NonNull
  public final UOToolbar toolbar;

  private SearchToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerListBinding listBinding,
      @NonNull MaterialSearchView searchView, @NonNull UOToolbar toolbar,
      @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.listBinding = listBinding;
    this.searchView = searchView;
    this.toolbar = toolbar;
    this.frameLayout = frameLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor sized by parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent serves for layout params here; only the addView step attaches the root, and it needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.search_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order: appBarLayout, fragment_blocked_list, search_view, toolbar, toolbar_frame. With
      // everything present except toolbar, the break leaves id at toolbar and the message names
      // it, while toolbar_frame goes unchecked.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.appBarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.fragment_blocked_list;
      View fragmentBlockedList = ViewBindings.findChildViewById(rootView, R.id.fragment_blocked_list);
      if (fragmentBlockedList == null) {
        break missingId;
      }
      // The nested bind runs before search_view is looked up; if the list section lacks its
      // RecyclerView or is not a LinearLayout, that exception leaves this method first.
      RecyclerListBinding listBinding = RecyclerListBinding.bind(fragmentBlockedList);

      id = R.id.search_view;
      MaterialSearchView searchView = ViewBindings.findChildViewById(rootView, R.id.search_view);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      UOToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_frame;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, R.id.toolbar_frame);
      if (frameLayout == null) {
        break missingId;
      }

      // The arguments follow the lookup order rather than the field order; the root must be a
      // LinearLayout.
      return new SearchToolbarBinding((LinearLayout) rootView, appBarLayout, listBinding, searchView,
          toolbar, frameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
