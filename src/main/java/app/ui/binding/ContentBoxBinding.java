/*
 * Checks and collects the seven required views of the content box under a FrameLayout root, then
 * passes them to the private constructor. bind walks a fixed list of ids with
 * ViewBindings.findChildViewById. The first null lookup leaves the labeled block, and the id still
 * held is turned into a resource name for a NullPointerException. The caller therefore gets either
 * every field set or an exception, and must supply an already inflated view because no inflate is
 * offered.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import br.com.obnelia.appmail.R;

/**
 * Binding for the layout content_box: the mailbox's content (error state, the folder list's frame, the reader's pager).
 */
public final class ContentBoxBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final FrameLayout listLayout;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ConstraintLayout readConstraint;

  @NonNull
  public final ViewPager pager;

  private ContentBoxBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout contentLayout, @NonNull LinearLayout errorLayout, @NonNull Button retryButton, @NonNull FrameLayout listLayout, @NonNull FrameLayout frame, @NonNull ConstraintLayout readConstraint, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.errorLayout = errorLayout;
    this.retryButton = retryButton;
    this.listLayout = listLayout;
    this.frame = frame;
    this.readConstraint = readConstraint;
    this.pager = pager;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentBoxBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that after a break it still names the missing view; if
    // error_layout is absent, the message names error_layout and not content_layout.
    int id;
    // The block is left only through a break, because the success path returns from inside it.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }
      id = R.id.list_layout;
      FrameLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }
      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }
      id = R.id.read_constraint;
      ConstraintLayout readConstraint = ViewBindings.findChildViewById(rootView, id);
      if (readConstraint == null) {
        break missingId;
      }
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      // The cast runs after all seven lookups, so a missing child is reported before a wrong root
      // type, which throws ClassCastException here.
      return new ContentBoxBinding((FrameLayout) rootView, contentLayout, errorLayout, retryButton, listLayout, frame, readConstraint, pager);
    }
    // getResourceName turns the int id into a readable name for the message, and this runs only on
    // failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
