/*
 * Binds the image_text_row layout with the same field set as the card binding: image,
 * root-as-layoutTop, nested text layout and text view. bind looks up image_icon, layout_text and
 * text_view in turn and throws for the first absent id. layoutTop needs no lookup because it is
 * the root cast to LinearLayout.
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

public final class ImageTextRowBinding2 {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the id image_icon, so a missing-view error names image_icon rather than
   * image_view.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final LinearLayout layoutText;

  @NonNull
  public final UOTextRegular textView;

  private ImageTextRowBinding2(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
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
  public static ImageTextRowBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the explicit addView attaches it and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.image_text_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextRowBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.image_icon;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Cast between lookups. A ViewGroup root that is not a LinearLayout fails here with
      // ClassCastException once image_icon is found, and the remaining ids are never checked.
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

      return new ImageTextRowBinding2((LinearLayout) rootView, imageView, layoutTop, layoutText,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
