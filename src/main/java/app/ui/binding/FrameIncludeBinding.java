/*
 * Wraps an existing ConstraintLayout whose form_container child holds a nested layout, and binds
 * that child with FormGridBinding. It offers bind only, with no inflate and no root accessor.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;

import androidx.viewbinding.ViewBindings;

public final class FrameIncludeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FormGridBinding includedBinding;

  private FrameIncludeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FormGridBinding includedBinding) {
    this.rootView = rootView;
    this.includedBinding = includedBinding;
  }

  @NonNull
  public static FrameIncludeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.form_container;
      View formContainer = ViewBindings.findChildViewById(rootView, R.id.form_container);
      if (formContainer == null) {
        break missingId;
      }
      // Exceptions thrown inside FormGridBinding.bind pass straight out, so the failure message
      // then comes from the nested binding.
      FormGridBinding includedBinding = FormGridBinding.bind(formContainer);

      // The root must be a ConstraintLayout for this cast.
      return new FrameIncludeBinding((ConstraintLayout) rootView, includedBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
