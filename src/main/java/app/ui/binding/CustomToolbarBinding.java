/*
 * Binds the custom_toolbar layout, whose CoordinatorLayout root holds a single required toolbar
 * view. inflate produces the root and hands it to bind. bind finds the toolbar by id and throws a
 * NullPointerException naming toolbar if it is absent, before the root is cast.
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

public final class CustomToolbarBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final UOToolbar toolbar;

  private CustomToolbarBinding(@NonNull CoordinatorLayout rootView, @NonNull UOToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the root take parent-based layout params
    // without being added twice. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.custom_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      // findChildViewById returns null when the root is not a ViewGroup, so a wrong root of that
      // kind also ends in the missing-id error rather than a cast failure.
      UOToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CustomToolbarBinding((CoordinatorLayout) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
