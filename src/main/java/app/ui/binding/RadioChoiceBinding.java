/*
 * Inflates or wraps the radio_choice layout, a ConstraintLayout with a title, two buttons and a
 * radio group of two options. Both inflate overloads end in bind, which finds six children in
 * order and throws on the first that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOTextBold;

import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.viewbinding.ViewBindings;

public final class RadioChoiceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final MaterialRadioButton optionA;

  @NonNull
  public final MaterialRadioButton optionB;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final UOTextBold titleText;

  /**
   * Parameter order matches the lookup order in bind, with the title before the options, rather
   * than the field declaration order; keep the two in step when adding a view.
   */
  private RadioChoiceBinding(@NonNull ConstraintLayout rootView, @NonNull Button negativeButton,
      @NonNull Button positiveButton, @NonNull UOTextBold titleText,
      @NonNull MaterialRadioButton optionA, @NonNull MaterialRadioButton optionB,
      @NonNull RadioGroup optionGroup) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.optionA = optionA;
    this.optionB = optionB;
    this.optionGroup = optionGroup;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through the addView below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.radio_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioChoiceBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is negative_button, positive_button, title_text, option_a, option_b,
    // option_group; the failure message names only the first absent one, and later ids go
    // unchecked.
    missingId: {
      id = R.id.negative_button;
      Button negativeButton = ViewBindings.findChildViewById(rootView, R.id.negative_button);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, R.id.positive_button);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      UOTextBold titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.option_a;
      // The options are searched from the root, not from optionGroup, so whether they sit under
      // option_group is not checked here.
      MaterialRadioButton optionA = ViewBindings.findChildViewById(rootView, R.id.option_a);
      if (optionA == null) {
        break missingId;
      }

      id = R.id.option_b;
      MaterialRadioButton optionB = ViewBindings.findChildViewById(rootView, R.id.option_b);
      if (optionB == null) {
        break missingId;
      }

      id = R.id.option_group;
      RadioGroup optionGroup = ViewBindings.findChildViewById(rootView, R.id.option_group);
      if (optionGroup == null) {
        break missingId;
      }

      // The arguments follow the constructor's order; the root must be a ConstraintLayout.
      return new RadioChoiceBinding((ConstraintLayout) rootView, negativeButton, positiveButton,
          titleText, optionA, optionB, optionGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
