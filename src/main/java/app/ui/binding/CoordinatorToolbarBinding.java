/*
 * Binds a CoordinatorLayout-rooted layout that holds an included app bar and a Toolbar. The
 * one-argument inflate delegates to the three-argument form with no parent and no attach. That
 * form inflates the layout and passes its root to bind. bind wraps the app bar include in a nested
 * FrameIncludeBinding before it looks up the toolbar.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import br.com.obnelia.appmail.R;

public final class CoordinatorToolbarBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameIncludeBinding appBar;

  @NonNull
  public final Toolbar toolbar;

  private CoordinatorToolbarBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final FrameIncludeBinding appBar, @NonNull final Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a parent, so the caller
    // must supply them when adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatorToolbarBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.coordinator_toolbar, parent, false);
    // Needs a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorToolbarBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar;
      final View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The nested bind runs before the toolbar lookup, so an error inside the include is raised
      // even if the toolbar is also missing.
      final FrameIncludeBinding binding_appBar = FrameIncludeBinding.bind(appBar);

      id = R.id.toolbar;
      final Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CoordinatorToolbarBinding((CoordinatorLayout) rootView, binding_appBar, toolbar);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
