/*
 * Wraps a news_item view: inflate builds it from the layout and bind resolves the icon, title,
 * description and the negative and positive buttons under the LinearLayout root. Lookups run in
 * that order, and the first absent id ends bind with a NullPointerException naming it, so a
 * returned binding holds five non-null views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.appmail.R;

/**
 * Binding for the layout news_item.
 */
public final class NewsItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView newsIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  private NewsItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView newsIcon, @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull Button negativeButton, @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.newsIcon = newsIcon;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no layout params are produced from the XML root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added afterwards, so parent still supplies layout
    // params; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsItemBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break it names the absent view, for example
    // negative_button when the icon, title and description were found but that button was not.
    int id;
    missingId: {
      id = R.id.news_icon;
      ImageView newsIcon = ViewBindings.findChildViewById(rootView, id);
      if (newsIcon == null) {
        break missingId;
      }
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = R.id.negative_button;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }
      id = R.id.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }
      // The root is cast only here, after all five lookups succeed.
      return new NewsItemBinding((LinearLayout) rootView, newsIcon, titleText, descriptionText, negativeButton, positiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
