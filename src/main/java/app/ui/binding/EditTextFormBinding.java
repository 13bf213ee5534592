/*
 * Binds an existing ConstraintLayout root that contains a UOEditTextRegular field, an included
 * footer and a button container. Only bind is offered, so the caller inflates the layout. The
 * lookups run in the order edit text, footer, container. The footer include is wrapped in a
 * FooterBinding as soon as it is found, before the container is checked.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOEditTextRegular;

public final class EditTextFormBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UOEditTextRegular editText;

  @NonNull
  public final FooterBinding footer;

  @NonNull
  public final ConstraintLayout buttonContainer;

  private EditTextFormBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final UOEditTextRegular editText, @NonNull final FooterBinding footer,
      @NonNull final ConstraintLayout buttonContainer) {
    this.rootView = rootView;
    this.editText = editText;
    this.footer = footer;
    this.buttonContainer = buttonContainer;
  }

  @NonNull
  public static EditTextFormBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = R.id.et_sheet;
      final UOEditTextRegular editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.layout_footer;
      final View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // Any exception from FooterBinding.bind propagates uncaught, and the container lookup below
      // then never runs.
      final FooterBinding binding_footer = FooterBinding.bind(footer);

      id = R.id.ll_sheet_container_footer;
      final ConstraintLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      return new EditTextFormBinding((ConstraintLayout) rootView, editText, binding_footer,
          buttonContainer);
    }
    // id is still the last one assigned; for example, it is ll_sheet_container_footer when only
    // the container is absent.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
