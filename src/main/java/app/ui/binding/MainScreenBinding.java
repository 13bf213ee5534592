/*
 * Inflates or wraps the main_screen layout, a CoordinatorLayout holding an included content layout
 * and a toolbar. bind resolves content, binds it with IncludedLayoutBinding and then finds the
 * toolbar, throwing on the first id it cannot resolve.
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

public final class MainScreenBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final IncludedLayoutBinding contentBinding;

  @NonNull
  public final UOToolbar toolbar;

  private MainScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull IncludedLayoutBinding contentBinding, @NonNull UOToolbar toolbar) {
    this.rootView = rootView;
    this.contentBinding = contentBinding;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; the explicit addView below attaches it and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.main_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        break missingId;
      }
      // This runs before the toolbar lookup, so a failure inside the included layout surfaces
      // first, thrown by IncludedLayoutBinding.bind rather than by this method.
      IncludedLayoutBinding contentBinding = IncludedLayoutBinding.bind(content);

      // The toolbar is searched under rootView, not inside content.
      id = R.id.toolbar;
      UOToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast.
      return new MainScreenBinding((CoordinatorLayout) rootView, contentBinding, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
