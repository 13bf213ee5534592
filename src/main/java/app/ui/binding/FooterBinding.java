/*
 * Binds an already inflated footer LinearLayout that must hold an attach check box and a view-log
 * button. There is no inflate here. bind looks both up with findChildViewById and throws
 * NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.appmail.R;

/**
 * Binds the layout footer, included by EditTextFormBinding (@id/layout_footer).
 */
public final class FooterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox attachCheckBox;

  @NonNull
  public final Button viewLogButton;

  private FooterBinding(@NonNull LinearLayout rootView, @NonNull CheckBox attachCheckBox, @NonNull Button viewLogButton) {
    this.rootView = rootView;
    this.attachCheckBox = attachCheckBox;
    this.viewLogButton = viewLogButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attach_check_box;
      CheckBox attachCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (attachCheckBox == null) {
        break missingId;
      }
      // This line runs only after the check box was found, so a failure from here on names
      // view_log_button.
      id = R.id.view_log_button;
      Button viewLogButton = ViewBindings.findChildViewById(rootView, id);
      if (viewLogButton == null) {
        break missingId;
      }
      // The root is cast only after both lookups, so a wrong root type surfaces as
      // ClassCastException here.
      return new FooterBinding((LinearLayout) rootView, attachCheckBox, viewLogButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
