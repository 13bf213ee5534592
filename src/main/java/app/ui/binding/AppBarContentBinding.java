/*
 * Wraps a view tree built from the app_bar_content layout and exposes its toolbar and a nested
 * binding for the app_bar child. Both inflate overloads inflate the layout detached and pass the
 * root to bind. bind looks up each required child in a fixed order and stops at the first absent
 * one with a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.UOToolbar;

import androidx.viewbinding.ViewBindings;

public final class AppBarContentBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Built by TabsRecyclerBinding.bind from the child with id app_bar, rather than held as the raw
   * view.
   */
  @NonNull
  public final TabsRecyclerBinding appBar;

  @NonNull
  public final UOToolbar toolbar;

  private AppBarContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TabsRecyclerBinding appBar, @NonNull UOToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind always receives the layout's own root. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.app_bar_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarContentBinding bind(@NonNull View rootView) {
    // id names the view looked up last, for the error below.
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      TabsRecyclerBinding binding_appBar = TabsRecyclerBinding.bind(appBar);

      id = R.id.toolbar;
      UOToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout.
      return new AppBarContentBinding((CoordinatorLayout) rootView, binding_appBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
