/*
 * Binds the toolbar layout, a CoordinatorLayout root with one AppCompat Toolbar. inflate builds
 * the root and passes it to bind. bind finds the toolbar by id and throws a NullPointerException
 * naming it when absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.com.obnelia.appmail.R;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as the AppCompat Toolbar, so a Toolbar subclass carrying this id also satisfies the
   * lookup.
   */
  @NonNull
  public final Toolbar toolbar;

  private ToolbarBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Cast after the lookup: a ViewGroup root that holds the toolbar but is not a
      // CoordinatorLayout throws ClassCastException here.
      return new ToolbarBinding((CoordinatorLayout) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
