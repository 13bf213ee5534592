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

/**
 * Typed view references for button_footer. All five children are required, and bind throws on the
 * first one absent.
 */
public final class ButtonFooterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final View divider;

  @NonNull
  public final View separator;

  private ButtonFooterBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout layoutTop, @NonNull ConstraintLayout layoutBottom,
      @NonNull View divider, @NonNull View separator) {
    this.rootView = rootView;
    this.button = button;
    this.layoutTop = layoutTop;
    this.layoutBottom = layoutBottom;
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
    // Inflated detached so bind runs on the same root either way. attachToParent true needs a
    // non-null parent.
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

      // Field names and ids differ here: layoutTop is found under layout_middle and layoutBottom
      // under layout_footer.
      id = R.id.layout_middle;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.layout_footer;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.divider;
      // Typed as plain View, so divider and separator accept any view class under their ids.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root cast comes last. A root that is not a ConstraintLayout throws ClassCastException
      // only after all children are found.
      return new ButtonFooterBinding((ConstraintLayout) rootView, button, layoutTop, layoutBottom,
          divider, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
