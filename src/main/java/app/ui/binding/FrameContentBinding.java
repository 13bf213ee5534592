/*
 * Binds the frame_content layout, a FrameLayout root that contains the form_layout tree and a text
 * view. inflate creates it detached and calls bind. bind wraps the form_layout child with
 * FormFieldsBinding, then finds the text view. If either id is absent, it throws a
 * NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;

import androidx.viewbinding.ViewBindings;

public final class FrameContentBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Built by FormFieldsBinding.bind from the form_layout child, so its thirteen fields are
   * resolved as part of this bind.
   */
  @NonNull
  public final FormFieldsBinding innerBinding;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final UOTextRegular text;

  private FrameContentBinding(@NonNull FrameLayout rootView,
      @NonNull FormFieldsBinding innerBinding, @NonNull FrameLayout frame,
      @NonNull UOTextRegular text) {
    this.rootView = rootView;
    this.innerBinding = innerBinding;
    this.frame = frame;
    this.text = text;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.frame_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameContentBinding bind(@NonNull View rootView) {
    // id names the view looked up last, for the error below.
    int id;
    missingId: {
      id = R.id.form_layout;
      View innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }
      // Any lookup failure inside FormFieldsBinding.bind surfaces from here, before text is
      // searched.
      FormFieldsBinding binding_innerLayout = FormFieldsBinding.bind(innerLayout);

      FrameLayout frame = (FrameLayout) rootView;

      id = R.id.text;
      UOTextRegular text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // frame and rootView are the same FrameLayout instance.
      return new FrameContentBinding(frame, binding_innerLayout, frame, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
