/*
 * Inflates or binds the download dialog layout and exposes its status text, progress bar and
 * cancel button. Both inflate overloads end in bind. bind looks up the three views in order and
 * throws NullPointerException naming the first one missing. The one-argument inflate uses no
 * parent and never attaches.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.app.mail.drive.ui.customview.ProgressBar;
import br.com.obnelia.appmail.R;

/**
 * Binding for the layout download_file_dialog.
 */
public final class DownloadFileDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button cancelButton;

  private DownloadFileDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView statusText, @NonNull ProgressBar progressBar, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.statusText = statusText;
    this.progressBar = progressBar;
    this.cancelButton = cancelButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadFileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root receives no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadFileDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so this call returns the layout's own root
    // rather than parent, which is the view bind expects; attaching is done by hand below.
    View root = inflater.inflate(R.layout.download_file_dialog, parent, false);
    // When true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadFileDialogBinding bind(@NonNull View rootView) {
    // id trails the lookups so the error names the view not found; for example, it names
    // progress_bar when only status_text exists.
    int id;
    missingId: {
      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      return new DownloadFileDialogBinding((LinearLayout) rootView, statusText, progressBar, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
