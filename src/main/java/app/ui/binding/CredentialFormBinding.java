package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import br.com.obnelia.appmail.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Binds a LinearLayout holding two text inputs, their icons and their TextInputLayouts. It has no
 * inflate or getRoot. CoordinatorIncludeBinding binds it from a child view it has already found.
 */
public final class CredentialFormBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText inputId;

  @NonNull
  public final TextInputEditText inputPass;

  @NonNull
  public final ImageView icoId;

  @NonNull
  public final ImageView icoPass;

  @NonNull
  public final TextInputLayout inputIdLayout;

  @NonNull
  public final TextInputLayout inputPassLayout;

  private CredentialFormBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText inputId, @NonNull TextInputEditText inputPass,
      @NonNull ImageView icoId, @NonNull ImageView icoPass,
      @NonNull TextInputLayout inputIdLayout, @NonNull TextInputLayout inputPassLayout) {
    this.rootView = rootView;
    this.inputId = inputId;
    this.inputPass = inputPass;
    this.icoId = icoId;
    this.icoPass = icoPass;
    this.inputIdLayout = inputIdLayout;
    this.inputPassLayout = inputPassLayout;
  }

  @NonNull
  public static CredentialFormBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup. The first null stops the rest, and only that ID is named
    // in the exception.
    int id;
    missingId: {
      id = R.id.input_id;
      TextInputEditText inputId = ViewBindings.findChildViewById(rootView, R.id.input_id);
      if (inputId == null) {
        break missingId;
      }

      id = R.id.input_pass;
      TextInputEditText inputPass = ViewBindings.findChildViewById(rootView, R.id.input_pass);
      if (inputPass == null) {
        break missingId;
      }

      id = R.id.ico_id;
      ImageView icoId = ViewBindings.findChildViewById(rootView, R.id.ico_id);
      if (icoId == null) {
        break missingId;
      }

      id = R.id.ico_pass;
      ImageView icoPass = ViewBindings.findChildViewById(rootView, R.id.ico_pass);
      if (icoPass == null) {
        break missingId;
      }

      id = R.id.input_id_layout;
      TextInputLayout inputIdLayout = ViewBindings.findChildViewById(rootView, R.id.input_id_layout);
      if (inputIdLayout == null) {
        break missingId;
      }

      id = R.id.input_pass_layout;
      TextInputLayout inputPassLayout = ViewBindings.findChildViewById(rootView, R.id.input_pass_layout);
      if (inputPassLayout == null) {
        break missingId;
      }

      // The root is cast only after all six views are found. A root that is not a LinearLayout
      // then fails with ClassCastException.
      return new CredentialFormBinding((LinearLayout) rootView, inputId, inputPass, icoId,
          icoPass, inputIdLayout, inputPassLayout);
    }
    // getResourceName turns the numeric ID into its "package:type/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
