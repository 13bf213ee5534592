/*
 * Inflates or wraps the image_text_row layout, a LinearLayout row with an icon, an inner content
 * layout and a label. bind looks up tab_icon, row_content and tab_label in that order and keeps
 * the root itself as container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;

import androidx.viewbinding.ViewBindings;

public final class ImageTextRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as rootView and getRoot, not a separate child; bind fills it by casting the root.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final UOTextRegular label;

  private ImageTextRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout container, @NonNull LinearLayout content,
      @NonNull UOTextRegular label) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.content = content;
    this.label = label;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the row is added to it only on request, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.image_text_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tab_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, R.id.tab_icon);
      if (icon == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a LinearLayout but has tab_icon
      // throws ClassCastException before row_content or tab_label are checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.row_content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, R.id.row_content);
      if (content == null) {
        break missingId;
      }

      id = R.id.tab_label;
      UOTextRegular label = ViewBindings.findChildViewById(rootView, R.id.tab_label);
      if (label == null) {
        break missingId;
      }

      // The root is cast twice, once for container and again here, yielding the same instance.
      return new ImageTextRowBinding((LinearLayout) rootView, icon, container, content, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
