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
  public final TextInputEditText firstInput;

  @NonNull
  public final TextInputEditText secondInput;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextInputLayout firstLayout;

  @NonNull
  public final TextInputLayout secondLayout;

  private CredentialFormBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText firstInput, @NonNull TextInputEditText secondInput,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull TextInputLayout firstLayout, @NonNull TextInputLayout secondLayout) {
    this.rootView = rootView;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
  }

  @NonNull
  public static CredentialFormBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup. The first null stops the rest, and only that ID is named
    // in the exception.
    int id;
    missingId: {
      id = R.id.input_id;
      TextInputEditText firstInput = ViewBindings.findChildViewById(rootView, R.id.input_id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.input_pass;
      TextInputEditText secondInput = ViewBindings.findChildViewById(rootView, R.id.input_pass);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.ico_id;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, R.id.ico_id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.ico_pass;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, R.id.ico_pass);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.input_id_layout;
      TextInputLayout firstLayout = ViewBindings.findChildViewById(rootView, R.id.input_id_layout);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.input_pass_layout;
      TextInputLayout secondLayout = ViewBindings.findChildViewById(rootView, R.id.input_pass_layout);
      if (secondLayout == null) {
        break missingId;
      }

      // The root is cast only after all six views are found. A root that is not a LinearLayout
      // then fails with ClassCastException.
      return new CredentialFormBinding((LinearLayout) rootView, firstInput, secondInput, firstIcon,
          secondIcon, firstLayout, secondLayout);
    }
    // getResourceName turns the numeric ID into its "package:type/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
