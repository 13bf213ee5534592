/*
 * Creates or binds a header whose ConstraintLayout root carries a bold title and a badge made of a
 * layout, an image and a bold label. Both inflate paths end in bind. bind takes the root as the
 * content layout, then looks up the four children in order and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOTextBold;

public final class ProfileHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final UOTextBold titleText;

  @NonNull
  public final ConstraintLayout badgeLayout;

  @NonNull
  public final ImageView imgBadge;

  @NonNull
  public final UOTextBold txtBadge;

  private ProfileHeaderBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout contentLayout, @NonNull final UOTextBold titleText,
      @NonNull final ConstraintLayout badgeLayout, @NonNull final ImageView imgBadge,
      @NonNull final UOTextBold txtBadge) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.badgeLayout = badgeLayout;
    this.imgBadge = imgBadge;
    this.txtBadge = txtBadge;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root inherits no layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull final View rootView) {
    int id;
    // findChildViewById skips the root itself, so the content layout cannot be found by id and
    // comes from a cast instead. That cast runs before any lookup, so a wrong root type throws
    // ClassCastException before any id is checked.
    missingId: {
      // The root view itself doubles as the content layout.
      final ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.txt_header_title;
      final UOTextBold titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.badge_layout;
      final ConstraintLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.img_badge;
      final ImageView imgBadge = ViewBindings.findChildViewById(rootView, id);
      if (imgBadge == null) {
        break missingId;
      }

      id = R.id.txt_badge;
      final UOTextBold txtBadge = ViewBindings.findChildViewById(rootView, id);
      if (txtBadge == null) {
        break missingId;
      }

      // rootView and contentLayout refer to the same object, so a change made through either field
      // affects one view.
      return new ProfileHeaderBinding((ConstraintLayout) rootView, contentLayout, titleText,
          badgeLayout, imgBadge, txtBadge);
    }
    // The lookup order txt_header_title, badge_layout, img_badge, txt_badge decides which single
    // id the message names when several are missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
