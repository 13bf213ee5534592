/*
 * Binds the avatar_row layout. inflate creates the tree detached, optionally adds it to the
 * parent, and hands the root to bind. bind fetches the avatar and three text views by id in a
 * fixed order. On the first miss it throws a NullPointerException whose message carries that id's
 * resource name. infoRow needs no lookup because it is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.UORoundedImageView;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;

import androidx.viewbinding.ViewBindings;

public final class AvatarRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UORoundedImageView avatar;

  /**
   * Same object as the root LinearLayout, so changes made through it apply to the whole row.
   */
  @NonNull
  public final LinearLayout infoRow;

  @NonNull
  public final UOTextRegular nameText;

  @NonNull
  public final UOTextRegular emailText;

  @NonNull
  public final UOTextRegular phoneText;

  private AvatarRowBinding(@NonNull LinearLayout rootView, @NonNull UORoundedImageView avatar,
      @NonNull LinearLayout infoRow, @NonNull UOTextRegular nameText,
      @NonNull UOTextRegular emailText, @NonNull UOTextRegular phoneText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.infoRow = infoRow;
    this.nameText = nameText;
    this.emailText = emailText;
    this.phoneText = phoneText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. With attachToParent true it must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.avatar_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarRowBinding bind(@NonNull View rootView) {
    // id names the view looked up last, for the error below.
    int id;
    missingId: {
      id = R.id.avatar;
      UORoundedImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // No search is made here: the root is reused, and the cast throws ClassCastException for any
      // other root type.
      LinearLayout infoRow = (LinearLayout) rootView;

      id = R.id.text_name;
      UOTextRegular nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.text_email;
      UOTextRegular emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.text_phone;
      UOTextRegular phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      return new AvatarRowBinding((LinearLayout) rootView, avatar, infoRow, nameText, emailText,
          phoneText);
    }
    // Reached only through break, so id is the lookup that returned null. For example, a missing
    // phone text reports the text_phone name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
