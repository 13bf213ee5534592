/*
 * Inflates or wraps the dual_text layout and exposes its two text views, txt_one as firstText and
 * txt_two as secondText. The inflate overloads funnel into bind, which checks txt_one and then
 * txt_two and throws naming whichever it finds absent first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;

import androidx.viewbinding.ViewBindings;

public final class DualTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UOTextRegular firstText;

  @NonNull
  public final UOTextRegular secondText;

  private DualTextBinding(@NonNull ConstraintLayout rootView, @NonNull UOTextRegular firstText,
      @NonNull UOTextRegular secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DualTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent: the root stays detached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DualTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only when attachToParent is true, and a non-null parent is
    // needed for that step.
    View root = inflater.inflate(R.layout.dual_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txt_one;
      // If txt_one is missing, txt_two is never looked up, so a layout lacking both reports
      // txt_one.
      UOTextRegular firstText = ViewBindings.findChildViewById(rootView, R.id.txt_one);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.txt_two;
      UOTextRegular secondText = ViewBindings.findChildViewById(rootView, R.id.txt_two);
      if (secondText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new DualTextBinding((ConstraintLayout) rootView, firstText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
