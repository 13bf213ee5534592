/*
 * Holds typed references to the buttons, icons, texts, link container, footer and divider of a
 * view tree whose root is a ConstraintLayout. The constructor is private, so instances come only
 * from the static bind method. bind looks up twelve children by id in a fixed order and passes
 * them to the constructor together. Every field is final and set once, so each reference stays
 * tied to the view found at bind time. If any lookup fails, the whole bind stops with an exception
 * that names the missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.obnelia.appmail.R;

public final class ActionButtonsBinding {
  /**
   * The view passed to bind, kept under its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton primaryButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final AppCompatButton secondaryButton;

  @NonNull
  public final AppCompatButton tertiaryButton;

  @NonNull
  public final ConstraintLayout buttonsLayout;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LinearLayout linksContainer;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View divider;

  /**
   * Private so that every instance goes through bind, which has already checked each argument for
   * null before this runs.
   */
  private ActionButtonsBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatButton primaryButton, @NonNull final ImageButton closeButton,
      @NonNull final AppCompatButton secondaryButton,
      @NonNull final AppCompatButton tertiaryButton,
      @NonNull final ConstraintLayout buttonsLayout, @NonNull final ImageView leftIcon,
      @NonNull final ImageView rightIcon, @NonNull final LinearLayout linksContainer,
      @NonNull final ConstraintLayout footerLayout, @NonNull final TextView titleText,
      @NonNull final TextView subtitleText, @NonNull final View divider) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.closeButton = closeButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.buttonsLayout = buttonsLayout;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.linksContainer = linksContainer;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.divider = divider;
  }

  @NonNull
  public static ActionButtonsBinding bind(@NonNull final View rootView) {
    // id always holds the id tried last, so after a break it names exactly the view that was not
    // found.
    int id;
    // Labeled block used as a single failure exit: each null lookup breaks out to the throw below
    // and skips the remaining lookups and the constructor.
    missingId: {
      id = R.id.btn_primary;
      // findChildViewById searches the descendants of rootView but not rootView itself. The result
      // type comes from the variable, so a view of another class under this id throws
      // ClassCastException instead of returning null.
      final AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.btn_action_close;
      final ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btn_secondary;
      final AppCompatButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.btn_tertiary;
      final AppCompatButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      final ConstraintLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.image_left;
      final ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.image_right;
      final ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.ll_link;
      final LinearLayout linksContainer = ViewBindings.findChildViewById(rootView, id);
      if (linksContainer == null) {
        break missingId;
      }

      id = R.id.view_root_footer;
      final ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.text_footer_title;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.text_footer_sub_title;
      final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.view_divider_top;
      final View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, and only after all twelve lookups have succeeded.
      return new ActionButtonsBinding((ConstraintLayout) rootView, primaryButton, closeButton,
          secondaryButton, tertiaryButton, buttonsLayout, leftIcon, rightIcon, linksContainer,
          footerLayout, titleText, subtitleText, divider);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // For example, if only btn_secondary is absent, primary and close are found first, then the
    // break leaves id at btn_secondary and that name is reported.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
