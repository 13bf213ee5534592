/*
 * Holds typed references to the ten views of the card_list layout: three frames, a thumbnail, a
 * rounded avatar and five text views in two font types. inflate turns the layout into a
 * LinearLayout root and passes it to bind, which is also the entry point for a root inflated
 * elsewhere. bind searches the root's children for each id in a fixed sequence and throws at the
 * first one not found, naming it. Only when all ten are present is the root cast and the object
 * built. The fields are final and set once, so they keep pointing at the views found at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOTextBold;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;

import com.github.siyamed.shapeimageview.RoundedImageView;

import androidx.viewbinding.ViewBindings;

public final class CardListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameOne;

  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final FrameLayout frameThree;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final UOTextRegular descriptionText;

  /**
   * labelOne to labelThree share the bold font type with subtitleText; descriptionText alone uses
   * the regular one, so the layout's views must match these classes.
   */
  @NonNull
  public final UOTextBold labelOne;

  @NonNull
  public final UOTextBold labelTwo;

  @NonNull
  public final UOTextBold labelThree;

  @NonNull
  public final UOTextBold subtitleText;

  /**
   * Private, so bind is the only way to get an instance, and every argument has been checked
   * non-null before this runs.
   */
  private CardListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameOne,
      @NonNull FrameLayout frameTwo, @NonNull FrameLayout frameThree,
      @NonNull ImageView imageThumbnail, @NonNull RoundedImageView avatarImage,
      @NonNull UOTextRegular descriptionText, @NonNull UOTextBold labelOne,
      @NonNull UOTextBold labelTwo, @NonNull UOTextBold labelThree,
      @NonNull UOTextBold subtitleText) {
    this.rootView = rootView;
    this.frameOne = frameOne;
    this.frameTwo = frameTwo;
    this.frameThree = frameThree;
    this.imageThumbnail = imageThumbnail;
    this.avatarImage = avatarImage;
    this.descriptionText = descriptionText;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand below, so a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order: frames, then images, then texts. With every view missing, the
      // error names frame_one because it is tested first.
      id = R.id.frame_one;
      FrameLayout frameOne = ViewBindings.findChildViewById(rootView, id);
      if (frameOne == null) {
        break missingId;
      }

      id = R.id.frame_two;
      FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
      if (frameTwo == null) {
        break missingId;
      }

      id = R.id.frame_three;
      FrameLayout frameThree = ViewBindings.findChildViewById(rootView, id);
      if (frameThree == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      ImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      RoundedImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.description_text;
      UOTextRegular descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.label_one;
      UOTextBold labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.label_two;
      UOTextBold labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.label_three;
      UOTextBold labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      UOTextBold subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a ViewGroup root that is not a LinearLayout fails
      // with ClassCastException only once every id has resolved.
      return new CardListBinding((LinearLayout) rootView, frameOne, frameTwo, frameThree, imageThumbnail,
          avatarImage, descriptionText, labelOne, labelTwo, labelThree, subtitleText);
    }
    // getResourceName turns the integer id back into its package:id/entry name. For example, a
    // layout lacking only subtitle_text passes nine lookups and fails here naming subtitle_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
