/*
 * Supplies the typed views for R.layout.toolbar_list. The inflate methods create the layout and
 * call bind, which looks up a nested list layout and a UOToolbar and returns a binding only when
 * both exist. Instead of nested ifs, bind uses a labeled block that it leaves on the first null,
 * so both failures share one throw.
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

/**
 * Toolbar screen whose list comes from an included layout bound by RecyclerList3Binding. The root
 * is a CoordinatorLayout.
 */
public final class ToolbarListBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Wraps the view under list_content. It is bound before the toolbar is looked up, so
   * RecyclerList3Binding.bind runs even when the toolbar turns out to be absent.
   */
  @NonNull
  public final RecyclerList3Binding innerBinding;

  @NonNull
  public final UOToolbar toolbar;

  private ToolbarListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerList3Binding innerBinding, @NonNull UOToolbar toolbar) {
    this.rootView = rootView;
    this.innerBinding = innerBinding;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false leaves the view
    // detached until the optional addView.
    View root = inflater.inflate(R.layout.toolbar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarListBinding bind(@NonNull View rootView) {
    // id names the view looked up last, for the error below.
    int id;
    // break missingId skips the return and lands on the throw with id still holding the failed
    // lookup. A missing toolbar therefore reports R.id.toolbar, and a missing list layout reports
    // R.id.list_content.
    missingId: {
      id = R.id.list_content;
      View innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }
      RecyclerList3Binding binding_innerLayout = RecyclerList3Binding.bind(innerLayout);

      id = R.id.toolbar;
      UOToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarListBinding((CoordinatorLayout) rootView, binding_innerLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
