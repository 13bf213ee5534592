/*
 * Binds the card_item layout, whose ConstraintLayout root holds a card, a button, an image and two
 * text views. inflate creates the tree detached, attaches it only when asked, and delegates to
 * bind. bind looks up the five children in field order. If any is absent, it throws a
 * NullPointerException naming the first missing id, so the remaining lookups never run.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOTextBold;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;

import androidx.viewbinding.ViewBindings;

public final class CardItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView image;

  @NonNull
  public final UOTextRegular titleText;

  @NonNull
  public final UOTextBold boldText;

  private CardItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView card,
      @NonNull Button button, @NonNull ImageView image, @NonNull UOTextRegular titleText,
      @NonNull UOTextBold boldText) {
    this.rootView = rootView;
    this.card = card;
    this.button = button;
    this.image = image;
    this.titleText = titleText;
    this.boldText = boldText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets its layout params apply, while the actual add is
    // left to the explicit addView below.
    View root = inflater.inflate(R.layout.card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // id names the view looked up last, for the error below.
    int id;
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // The button uses the id i_button, not button. Renaming either the id or the layout entry
      // makes bind throw here.
      id = R.id.i_button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      UOTextRegular titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.title_bold;
      UOTextBold boldText = ViewBindings.findChildViewById(rootView, id);
      if (boldText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new CardItemBinding((ConstraintLayout) rootView, card, button, image, titleText,
          boldText);
    }
    // Example: with title_bold absent, id still holds R.id.title_bold at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
