/*
 * Creates or binds a CoordinatorLayout screen with an included info panel and a UOToolbar. inflate
 * loads toolbar_info_panel without attaching, adds the root to the parent only when asked, and
 * passes it to bind. bind turns the info_panel include into a nested RecyclerPanelBinding before
 * it looks up the toolbar.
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

public final class UoInfoToolbarBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerPanelBinding infoPanel;

  @NonNull
  public final UOToolbar toolbar;

  private UoInfoToolbarBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final RecyclerPanelBinding infoPanel, @NonNull final UOToolbar toolbar) {
    this.rootView = rootView;
    this.infoPanel = infoPanel;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UoInfoToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is neither attached nor given layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UoInfoToolbarBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.toolbar_info_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UoInfoToolbarBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = R.id.info_panel;
      final View infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }
      // Built before the toolbar lookup, so a failure here leaves the toolbar unchecked.
      final RecyclerPanelBinding binding_infoPanel = RecyclerPanelBinding.bind(infoPanel);

      id = R.id.toolbar;
      final UOToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast expects a CoordinatorLayout root and throws ClassCastException for any other
      // type.
      return new UoInfoToolbarBinding((CoordinatorLayout) rootView, binding_infoPanel, toolbar);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
