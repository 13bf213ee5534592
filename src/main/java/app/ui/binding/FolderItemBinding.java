/*
 * Inflates or binds one folder row: an icon, the folder name and an unread count view under a
 * LinearLayout root. bind looks up the three views in order, stops at the first null and reports
 * it by resource name. inflate always inflates detached and then calls bind, adding the row to the
 * parent first when asked. The class holds no static state, so each call returns a new binding
 * over the views it was given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.appmail.R;

/**
 * Binding for the layout folder_item.
 */
public final class FolderItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView folderIcon;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final TextView unreadCountView;

  private FolderItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView folderIcon, @NonNull TextView folderName, @NonNull TextView unreadCountView) {
    this.rootView = rootView;
    this.folderIcon = folderIcon;
    this.folderName = folderName;
    this.unreadCountView = unreadCountView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the row's own root instead of parent, so bind casts
    // the right view.
    View root = inflater.inflate(R.layout.folder_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderItemBinding bind(@NonNull View rootView) {
    // id holds the last id tried; for instance, it is unread_count_view when the first two lookups
    // succeed, and only that value reaches the exception.
    int id;
    missingId: {
      id = R.id.folder_icon;
      ImageView folderIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderIcon == null) {
        break missingId;
      }
      id = R.id.folder_name;
      TextView folderName = ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }
      id = R.id.unread_count_view;
      TextView unreadCountView = ViewBindings.findChildViewById(rootView, id);
      if (unreadCountView == null) {
        break missingId;
      }
      // The root is cast after the lookups, so a non-LinearLayout root throws ClassCastException
      // only once all three children are present.
      return new FolderItemBinding((LinearLayout) rootView, folderIcon, folderName, unreadCountView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
