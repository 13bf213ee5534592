/*
 * Wraps an existing view tree made of a button, an inner ConstraintLayout, a logo image, a
 * progress bar and two text views. bind resolves all six in a fixed order and either returns a
 * binding with every field set or throws naming the first id missing. There is no inflate here, so
 * the caller supplies the view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;

import androidx.viewbinding.ViewBindings;

public final class ProgressButtonBinding {
  /**
   * Kept privately with no getter, so callers reach the tree only through the public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds progress_action_button; titleText and subtitleText hold progress_title and
   * progress_subtitle.
   */
  @NonNull
  public final Button actionButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private ProgressButtonBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView logoView,
      @NonNull ProgressBar progressBar, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.logoView = logoView;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static ProgressButtonBinding bind(@NonNull View rootView) {
    int id;
    // Order: progress_action_button, content_layout, logo_view, progress_bar, progress_title,
    // progress_subtitle. If the first four exist but progress_title does not, id equals
    // progress_title at the break and the message names it, while progress_subtitle is never
    // looked up.
    missingId: {
      id = R.id.progress_action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, R.id.progress_action_button);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.logo_view;
      ImageView logoView = ViewBindings.findChildViewById(rootView, R.id.logo_view);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.progress_title);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.progress_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.progress_subtitle);
      if (subtitleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ProgressButtonBinding((ConstraintLayout) rootView, actionButton, contentLayout,
          logoView, progressBar, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
