/*
 * Creates or binds a CoordinatorLayout screen that holds an included search input and a UOToolbar.
 * Both inflate overloads load toolbar_search_input and end in bind. bind finds the include by
 * content_event_where, wraps it in a nested SearchInputBinding, then finds the toolbar. A missing
 * view ends the bind in a NullPointerException that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.UOToolbar;

public final class UoSecondaryToolbarBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SearchInputBinding contentEventWhere;

  @NonNull
  public final UOToolbar toolbar;

  private UoSecondaryToolbarBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final SearchInputBinding contentEventWhere, @NonNull final UOToolbar toolbar) {
    this.rootView = rootView;
    this.contentEventWhere = contentEventWhere;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UoSecondaryToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UoSecondaryToolbarBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root; a non-null parent only
    // shapes its layout parameters.
    final View root = inflater.inflate(R.layout.toolbar_search_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UoSecondaryToolbarBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = R.id.content_event_where;
      final View contentEventWhere = ViewBindings.findChildViewById(rootView, id);
      if (contentEventWhere == null) {
        break missingId;
      }
      // The nested bind runs before the toolbar lookup, so its exceptions take precedence.
      final SearchInputBinding binding_contentEventWhere = SearchInputBinding.bind(contentEventWhere);

      id = R.id.toolbar;
      final UOToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new UoSecondaryToolbarBinding((CoordinatorLayout) rootView, binding_contentEventWhere, toolbar);
    }
    // For example, if the include is present but there is no toolbar, this names the toolbar id.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
