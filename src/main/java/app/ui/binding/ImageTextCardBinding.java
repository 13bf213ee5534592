/*
 * Binds the image_text_card layout: an image and a text view inside a nested text layout, all
 * under a LinearLayout root. inflate feeds the new root to bind, which checks image_view,
 * layout_text and text_view in that order and throws for the first absent one. layoutTop is taken
 * from the root itself, so it adds no lookup and can never be the missing view.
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

public final class ImageTextCardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Refers to the same LinearLayout as getRoot(), since bind casts the root into it.
   */
  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final LinearLayout layoutText;

  @NonNull
  public final UOTextRegular textView;

  private ImageTextCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout layoutTop, @NonNull LinearLayout layoutText,
      @NonNull UOTextRegular textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layoutTop = layoutTop;
    this.layoutText = layoutText;
    this.textView = textView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView below attaches it and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.image_text_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast runs after the image lookup succeeds. A ViewGroup root that is not a LinearLayout
      // throws ClassCastException here, before layout_text is checked.
      LinearLayout layoutTop = (LinearLayout) rootView;

      id = R.id.layout_text;
      LinearLayout layoutText = ViewBindings.findChildViewById(rootView, id);
      if (layoutText == null) {
        break missingId;
      }

      id = R.id.text_view;
      UOTextRegular textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ImageTextCardBinding((LinearLayout) rootView, imageView, layoutTop, layoutText,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
