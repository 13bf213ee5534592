/*
 * Binds R.layout.toolbar_screen, a CoordinatorLayout with a UOToolbar and a nested form layout
 * wrapped by EditTextFormBinding. Both inflate overloads end in bind. bind checks inner_layout and
 * binds it, then checks toolbar, and builds the binding only when both are present.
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

public final class ToolbarScreenBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EditTextFormBinding innerBinding;

  @NonNull
  public final UOToolbar toolbar;

  private ToolbarScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditTextFormBinding innerBinding, @NonNull UOToolbar toolbar) {
    this.rootView = rootView;
    this.innerBinding = innerBinding;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at inflation. The view joins parent solely through
    // addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarScreenBinding bind(@NonNull View rootView) {
    // id names the view looked up last, for the error below.
    int id;
    // Breaking this labeled block on a null skips the return and reaches the throw with id set to
    // the missing view, for example R.id.inner_layout when the form layout is absent.
    missingId: {
      id = R.id.inner_layout;
      View innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }
      // Bound before the toolbar lookup, so EditTextFormBinding.bind has already run when a
      // missing toolbar causes the throw.
      EditTextFormBinding binding_innerLayout = EditTextFormBinding.bind(innerLayout);

      id = R.id.toolbar;
      UOToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast comes last, after both lookups. A root of another type throws
      // ClassCastException rather than the missing-view error.
      return new ToolbarScreenBinding((CoordinatorLayout) rootView, binding_innerLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
