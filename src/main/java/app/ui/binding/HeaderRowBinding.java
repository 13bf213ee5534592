/*
 * Binds a header layout whose LinearLayout root holds a header row, an avatar image and a content
 * LinearLayout. inflate takes a parent, inflates detached, adds the root only when asked, then
 * calls bind. bind checks each required child in turn, casts the root between the second and third
 * lookups, and throws NullPointerException naming the first child not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import br.com.obnelia.appmail.R;

import androidx.viewbinding.ViewBindings;

/**
 * Header row with an avatar and a lower row. container is the LinearLayout root itself.
 */
public final class HeaderRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerRow;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout linearContent;

  private HeaderRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headerRow,
      @NonNull ImageView avatar, @NonNull LinearLayout container, @NonNull LinearLayout linearContent) {
    this.rootView = rootView;
    this.headerRow = headerRow;
    this.avatar = avatar;
    this.container = container;
    this.linearContent = linearContent;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Attach is false so layout params come from parent. The view is added by hand only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.header_row, parent, false);
    // parent is declared @NonNull here, unlike the Nullable parent of the other inflate methods,
    // so callers are expected to pass one even when not attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderRowBinding bind(@NonNull View rootView) {
    // id names the view looked up last, for the error below.
    int id;
    missingId: {
      id = R.id.header_row;
      // Lookups stop at the first missing view; if the avatar is absent, id stays at avatar and
      // the message names it.
      LinearLayout headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      // The avatar id is read as a plain ImageView.
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The root is cast between two lookups. A non-LinearLayout root fails here, before
      // linear_content is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.linear_content;
      LinearLayout linearContent = ViewBindings.findChildViewById(rootView, id);
      if (linearContent == null) {
        break missingId;
      }

      // container fills both the private root and the public container field.
      return new HeaderRowBinding(container, headerRow, avatar, container, linearContent);
    }
    // This is reached only through a break, so id always names a lookup that returned null and
    // never a failed cast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
