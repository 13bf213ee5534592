/*
 * Binds the detail_item layout, whose LinearLayout root holds an image, an inner row and a text
 * view. bind resolves children in the order detail_image, linear_content, text_email. It throws a
 * NullPointerException naming the first one not found. inflate only creates the tree detached and
 * passes its root on.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;

import androidx.viewbinding.ViewBindings;

public final class DetailItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * Refers to the same LinearLayout as the root; it is not looked up by id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout row;

  @NonNull
  public final UOTextRegular text;

  private DetailItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull LinearLayout container, @NonNull LinearLayout row, @NonNull UOTextRegular text) {
    this.rootView = rootView;
    this.image = image;
    this.container = container;
    this.row = row;
    this.text = text;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailItemBinding bind(@NonNull View rootView) {
    // id names the view looked up last, for the error below.
    int id;
    missingId: {
      id = R.id.detail_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      LinearLayout container = (LinearLayout) rootView;

      id = R.id.linear_content;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      // Reuses the text_email id, the same id the avatar_row binding looks up for its email text.
      id = R.id.text_email;
      UOTextRegular text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container.
      return new DetailItemBinding(container, image, container, row, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
