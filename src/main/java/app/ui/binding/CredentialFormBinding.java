/*
 * Wraps a LinearLayout that holds two text inputs, two icons and two input layouts, resolving all
 * six children in bind and failing on the first one absent. It has only bind, so it is reached
 * either directly or through CoordinatorIncludeBinding, which passes it the linear_layout_form
 * view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import br.com.obnelia.appmail.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class CredentialFormBinding {
  /**
   * Form root, kept privately with no accessor in this class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names and ids differ: inputEmail holds input_id, inputName input_pass, icoEmail ico_id,
   * icoName ico_pass, and the two layouts input_id_layout and input_pass_layout.
   */
  @NonNull
  public final TextInputEditText inputEmail;

  @NonNull
  public final TextInputEditText inputName;

  @NonNull
  public final ImageView icoEmail;

  @NonNull
  public final ImageView icoName;

  @NonNull
  public final TextInputLayout inputEmailLayout;

  @NonNull
  public final TextInputLayout inputNameLayout;

  private CredentialFormBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText inputEmail, @NonNull TextInputEditText inputName,
      @NonNull ImageView icoEmail, @NonNull ImageView icoName,
      @NonNull TextInputLayout inputEmailLayout, @NonNull TextInputLayout inputNameLayout) {
    this.rootView = rootView;
    this.inputEmail = inputEmail;
    this.inputName = inputName;
    this.icoEmail = icoEmail;
    this.icoName = icoName;
    this.inputEmailLayout = inputEmailLayout;
    this.inputNameLayout = inputNameLayout;
  }

  @NonNull
  public static CredentialFormBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order input_id, input_pass, ico_id, ico_pass, input_id_layout,
    // input_pass_layout, and only the first missing one is reported; with ico_id and
    // input_pass_layout both absent, the message names ico_id.
    missingId: {
      id = R.id.input_id;
      TextInputEditText inputEmail = ViewBindings.findChildViewById(rootView, R.id.input_id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.input_pass;
      TextInputEditText inputName = ViewBindings.findChildViewById(rootView, R.id.input_pass);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.ico_id;
      ImageView icoEmail = ViewBindings.findChildViewById(rootView, R.id.ico_id);
      if (icoEmail == null) {
        break missingId;
      }

      id = R.id.ico_pass;
      ImageView icoName = ViewBindings.findChildViewById(rootView, R.id.ico_pass);
      if (icoName == null) {
        break missingId;
      }

      id = R.id.input_id_layout;
      TextInputLayout inputEmailLayout = ViewBindings.findChildViewById(rootView, R.id.input_id_layout);
      if (inputEmailLayout == null) {
        break missingId;
      }

      id = R.id.input_pass_layout;
      TextInputLayout inputNameLayout = ViewBindings.findChildViewById(rootView, R.id.input_pass_layout);
      if (inputNameLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; the constructor arguments follow the lookup
      // order.
      return new CredentialFormBinding((LinearLayout) rootView, inputEmail, inputName, icoEmail,
          icoName, inputEmailLayout, inputNameLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
