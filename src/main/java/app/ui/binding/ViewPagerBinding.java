/*
 * Wraps an existing ConstraintLayout screen holding a coordinator layout, a header, a progress
 * bar, a message text, a view pager, a floating action button and several containers. bind
 * resolves ten children one after another, recording each id before its lookup, and returns the
 * binding only once all ten are found. Otherwise it throws naming the first missing one. There is
 * no inflate or root getter, so callers bind a tree they already hold.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class ViewPagerBinding {
  /**
   * Kept privately with no accessor; callers use the public child fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds fragment_details_first_button.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Holds recovery_header_constraintlayout.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final UOTextRegular messageText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds main_toolbar_tab_selector, the only ViewPager looked up here.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameter order follows the lookup order in bind, not the field declaration order; keep the
   * two in step when adding a view.
   */
  private ViewPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull View divider, @NonNull Button button,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout,
      @NonNull ViewPager viewPager, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout headerLayout, @NonNull UOTextRegular messageText,
      @NonNull FloatingActionButton fab) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.divider = divider;
    this.button = button;
    this.frameLayout = frameLayout;
    this.linearLayout = linearLayout;
    this.viewPager = viewPager;
    this.progressBar = progressBar;
    this.headerLayout = headerLayout;
    this.messageText = messageText;
    this.fab = fab;
  }

  @NonNull
  public static ViewPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the first seven ids are found but recovery_header_constraintlayout is not, id is set to
      // it just before the failed lookup, the break skips pager_message and fab, and the message
      // names recovery_header_constraintlayout.
      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, R.id.coordinator_layout);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is typed as a plain View, so a view of any type with this id passes.
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fragment_details_first_button;
      Button button = ViewBindings.findChildViewById(rootView, R.id.fragment_details_first_button);
      if (button == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, R.id.framelayout);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, R.id.linear_layout);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.main_toolbar_tab_selector;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.main_toolbar_tab_selector);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.pager_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.pager_progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recovery_header_constraintlayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, R.id.recovery_header_constraintlayout);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.pager_message;
      UOTextRegular messageText = ViewBindings.findChildViewById(rootView, R.id.pager_message);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, R.id.fab);
      if (fab == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws.
      return new ViewPagerBinding((ConstraintLayout) rootView, coordinatorLayout, divider, button,
          frameLayout, linearLayout, viewPager, progressBar, headerLayout, messageText, fab);
    }
    // Reached only through a break, since the success path returns inside the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
