/*
 * Binds the image_container layout, exposing its image view and its LinearLayout root. Only the
 * three-argument inflate exists, so callers pass a parent (or null) and the attach flag
 * explicitly. bind then checks the single image id and builds the object.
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
import androidx.viewbinding.ViewBindings;

public final class ImageContainerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Same object as the root: bind assigns the cast root view to this field rather than looking it
   * up.
   */
  @NonNull
  public final LinearLayout container;

  private ImageContainerBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.container = container;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field is named imageView but the id searched is image_preview, so a failed lookup
      // produces an error naming image_preview.
      id = R.id.image_preview;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      LinearLayout container = (LinearLayout) rootView;

      return new ImageContainerBinding((LinearLayout) rootView, imageView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
