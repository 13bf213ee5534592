/*
 * Wraps a progress_bar view: inflate builds it from the layout and bind finds three plain Views,
 * progress_fill, progress_indicator and remaining_track, under the LinearLayout root. All three
 * are required and typed as View, so any view class with those ids is accepted. The first absent
 * one ends bind with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.appmail.R;

/**
 * Binding for the layout progress_bar.
 */
public final class ProgressBarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View progressFill;

  @NonNull
  public final View progressIndicator;

  @NonNull
  public final View remainingTrack;

  private ProgressBarBinding(@NonNull LinearLayout rootView, @NonNull View progressFill, @NonNull View progressIndicator, @NonNull View remainingTrack) {
    this.rootView = rootView;
    this.progressFill = progressFill;
    this.progressIndicator = progressIndicator;
    this.remainingTrack = remainingTrack;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with a null parent, so the XML root's layout attributes give no
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; when attachToParent is true the view is added by hand, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup, so the error after a break names the first absent view
    // in fill, indicator, track order.
    int id;
    missingId: {
      id = R.id.progress_fill;
      View progressFill = ViewBindings.findChildViewById(rootView, id);
      if (progressFill == null) {
        break missingId;
      }
      id = R.id.progress_indicator;
      View progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }
      id = R.id.remaining_track;
      View remainingTrack = ViewBindings.findChildViewById(rootView, id);
      if (remainingTrack == null) {
        break missingId;
      }
      return new ProgressBarBinding((LinearLayout) rootView, progressFill, progressIndicator, remainingTrack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
