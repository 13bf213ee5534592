/*
 * Binds an already inflated ConstraintLayout tree holding a bold button, two TextInputEditText
 * fields with two TextInputLayouts, a logo image, three LinearLayout rows and four text views.
 * Construction goes only through bind, so callers supply the root themselves, as
 * FrameContentBinding does with its form_layout child. bind resolves thirteen ids in a fixed
 * order. It stops at the first missing one with a NullPointerException naming it, and the root
 * itself must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOButtonBold;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class FormFieldsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UOButtonBold boldButton;

  /**
   * Found by the id c_email in its own search, independently of emailLayout. The binding does not
   * check that it sits inside that layout.
   */
  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * tWelcome is the custom regular-font text view, while tWelcome2 is a plain TextView. The two
   * are looked up separately.
   */
  @NonNull
  public final UOTextRegular tWelcome;

  @NonNull
  public final TextView tWelcome2;

  private FormFieldsBinding(@NonNull ConstraintLayout rootView, @NonNull UOButtonBold boldButton,
      @NonNull TextInputEditText emailInput, @NonNull TextInputEditText passwordInput,
      @NonNull ImageView logoImage, @NonNull TextInputLayout emailLayout,
      @NonNull TextInputLayout passwordLayout, @NonNull LinearLayout firstRow,
      @NonNull LinearLayout secondRow, @NonNull LinearLayout thirdRow,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull UOTextRegular tWelcome, @NonNull TextView tWelcome2) {
    this.rootView = rootView;
    this.boldButton = boldButton;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.logoImage = logoImage;
    this.emailLayout = emailLayout;
    this.passwordLayout = passwordLayout;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.tWelcome = tWelcome;
    this.tWelcome2 = tWelcome2;
  }

  /**
   * Lookups run in the order of the constructor arguments. Each sets id before searching, so a
   * break leaves id on the view that failed. For example, if layout_password is absent, id holds
   * R.id.layout_password and the rows after it are never searched.
   */
  @NonNull
  public static FormFieldsBinding bind(@NonNull View rootView) {
    // id names the view looked up last, for the error below.
    int id;
    missingId: {
      // The button's id is b_button. A layout that renames it fails here, before any input is
      // resolved.
      id = R.id.b_button;
      UOButtonBold boldButton = ViewBindings.findChildViewById(rootView, id);
      if (boldButton == null) {
        break missingId;
      }

      id = R.id.c_email;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.c_password;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.layout_email;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.layout_password;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // The three rows come from linear_1, linear_2 and linear_3 and map to firstRow, secondRow
      // and thirdRow in that order.
      id = R.id.linear_1;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.linear_2;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.linear_3;
      LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      // t_title feeds titleText and t_title2 feeds subtitleText.
      id = R.id.t_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.t_title2;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.t_welcome;
      UOTextRegular tWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tWelcome == null) {
        break missingId;
      }

      id = R.id.t_welcome2;
      TextView tWelcome2 = ViewBindings.findChildViewById(rootView, id);
      if (tWelcome2 == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last check. A root of another type throws
      // ClassCastException even after all thirteen children were found.
      return new FormFieldsBinding((ConstraintLayout) rootView, boldButton, emailInput,
          passwordInput, logoImage, emailLayout, passwordLayout, firstRow, secondRow, thirdRow,
          titleText, subtitleText, tWelcome, tWelcome2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
