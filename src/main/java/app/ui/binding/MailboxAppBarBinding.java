/*
 * Binds an already inflated app_bar2 view: bind finds two toolbars, a divider, the select-all
 * checkbox and its FrameLayout, a progress bar and the bottom navigation bar under the root. It
 * then binds the include_content_box child through ContentBoxBinding and keeps everything with the
 * LinearLayout root. There is no inflate method, so the view must come from elsewhere. The first
 * absent id ends bind with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.appmail.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds the layout app_bar2, included by DrawerMainBinding (@id/vaultView): the mailbox's toolbars, content and bottom navigation.
 */
public final class MailboxAppBarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar boxToolbar;

  @NonNull
  public final Toolbar readToolbar;

  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final CheckBox selectAllCheckbox;

  @NonNull
  public final FrameLayout selectAllButton;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final BottomNavigationView cellNavigationBar;

  /**
   * Holds the binding of the included layout rather than a raw view; that layout's views are
   * reached through this object.
   */
  @NonNull
  public final ContentBoxBinding includeContentBox;

  private MailboxAppBarBinding(@NonNull LinearLayout rootView, @NonNull Toolbar boxToolbar, @NonNull Toolbar readToolbar, @NonNull View toolbarDivider, @NonNull CheckBox selectAllCheckbox, @NonNull FrameLayout selectAllButton, @NonNull ProgressBar loadingView, @NonNull BottomNavigationView cellNavigationBar, @NonNull ContentBoxBinding includeContentBox) {
    this.rootView = rootView;
    this.boxToolbar = boxToolbar;
    this.readToolbar = readToolbar;
    this.toolbarDivider = toolbarDivider;
    this.selectAllCheckbox = selectAllCheckbox;
    this.selectAllButton = selectAllButton;
    this.loadingView = loadingView;
    this.cellNavigationBar = cellNavigationBar;
    this.includeContentBox = includeContentBox;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailboxAppBarBinding bind(@NonNull View rootView) {
    // Records the id being looked up, so the error after a break can name the view that was
    // absent.
    int id;
    missingId: {
      id = R.id.box_toolbar;
      Toolbar boxToolbar = ViewBindings.findChildViewById(rootView, id);
      if (boxToolbar == null) {
        break missingId;
      }
      id = R.id.read_toolbar;
      Toolbar readToolbar = ViewBindings.findChildViewById(rootView, id);
      if (readToolbar == null) {
        break missingId;
      }
      id = R.id.toolbar_divider;
      View toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }
      id = R.id.select_all_checkbox;
      CheckBox selectAllCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckbox == null) {
        break missingId;
      }
      id = R.id.select_all_button;
      FrameLayout selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      id = R.id.cell_navigation_bar;
      BottomNavigationView cellNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (cellNavigationBar == null) {
        break missingId;
      }
      id = R.id.include_content_box;
      // The include is first found as a plain View and only then bound, so an absent include is
      // reported with this id before ContentBoxBinding.bind is ever called.
      View includeContentBoxView = ViewBindings.findChildViewById(rootView, id);
      if (includeContentBoxView == null) {
        break missingId;
      }
      // Runs after all eight lookups succeed and before the root cast; anything
      // ContentBoxBinding.bind throws leaves this method with no binding created.
      ContentBoxBinding includeContentBox = ContentBoxBinding.bind(includeContentBoxView);
      // The root cast is last, so a root that is not a LinearLayout throws ClassCastException only
      // once every child was found.
      return new MailboxAppBarBinding((LinearLayout) rootView, boxToolbar, readToolbar, toolbarDivider, selectAllCheckbox, selectAllButton, loadingView, cellNavigationBar, includeContentBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
