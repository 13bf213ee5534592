/*
 * Wraps an existing view whose container child holds a nested layout, binds that child with
 * SettingsPanelBinding and keeps the result beside the root. There is no inflate here, so callers
 * must already hold the view tree and call bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;

import androidx.viewbinding.ViewBindings;

public final class ContainerIncludeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingsPanelBinding includedBinding;

  private ContainerIncludeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingsPanelBinding includedBinding) {
    this.rootView = rootView;
    this.includedBinding = includedBinding;
  }

  @NonNull
  public static ContainerIncludeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }
      // Any exception thrown inside SettingsPanelBinding.bind passes out uncaught, so its message
      // comes from the nested binding rather than from this method.
      SettingsPanelBinding includedBinding = SettingsPanelBinding.bind(container);

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ContainerIncludeBinding((ConstraintLayout) rootView, includedBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
