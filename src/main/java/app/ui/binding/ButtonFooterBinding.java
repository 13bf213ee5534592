/*
 * Gives typed access to the button, two nested layouts and two plain divider views of the
 * button_footer layout. Both inflate overloads end in bind, which looks up the five views by id in
 * the order the fields are declared. It stops at the first absent one and throws a
 * NullPointerException that names it. The root must be a ConstraintLayout; bind casts it only
 * after every lookup succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;
import androidx.viewbinding.ViewBindings;

public final class ButtonFooterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ConstraintLayout layoutMiddle;

  @NonNull
  public final ConstraintLayout layoutFooter;

  /**
   * divider and separator are typed as plain View, so a widget of any class carrying these ids
   * passes the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View separator;

  private ButtonFooterBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout layoutMiddle, @NonNull ConstraintLayout layoutFooter,
      @NonNull View divider, @NonNull View separator) {
    this.rootView = rootView;
    this.button = button;
    this.layoutMiddle = layoutMiddle;
    this.layoutFooter = layoutFooter;
    this.divider = divider;
    this.separator = separator;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params here. Attaching is done by addView
    // below, which throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.button_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.layout_middle;
      ConstraintLayout layoutMiddle = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddle == null) {
        break missingId;
      }

      id = R.id.layout_footer;
      ConstraintLayout layoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFooter == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new ButtonFooterBinding((ConstraintLayout) rootView, button, layoutMiddle, layoutFooter,
          divider, separator);
    }
    // Example: if button and layout_middle exist but layout_footer does not, id still holds
    // R.id.layout_footer here. The message then ends with its full name in the form
    // package:id/layout_footer, and divider and separator are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
