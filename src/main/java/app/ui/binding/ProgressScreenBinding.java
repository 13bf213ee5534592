/*
 * Binds the progress_screen layout: an action button, an included panel, a content layout, a
 * progress bar, a toolbar and a title text under a CoordinatorLayout root. Both inflate overloads
 * end in bind, which resolves six ids in field order and wraps the included panel in
 * IncludedPanelBinding. bind throws a NullPointerException naming the first id it cannot find. The
 * root is cast only after all six views are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.UOToolbar;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;
import androidx.viewbinding.ViewBindings;

public final class ProgressScreenBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Looked up by the id action_button, so errors about it name action_button, not button.
   */
  @NonNull
  public final Button button;

  /**
   * Nested binding made from the included_panel view rather than the view itself.
   */
  @NonNull
  public final IncludedPanelBinding includedPanel;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final UOToolbar toolbar;

  @NonNull
  public final UOTextRegular titleText;

  private ProgressScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull Button button,
      @NonNull IncludedPanelBinding includedPanel, @NonNull LinearLayout layoutContent,
      @NonNull ProgressBar progressBar, @NonNull UOToolbar toolbar,
      @NonNull UOTextRegular titleText) {
    this.rootView = rootView;
    this.button = button;
    this.includedPanel = includedPanel;
    this.layoutContent = layoutContent;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind can run either way; attaching via addView needs a non-null parent
    // when the flag is true.
    View root = inflater.inflate(R.layout.progress_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.action_button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.included_panel;
      View includedPanel = ViewBindings.findChildViewById(rootView, id);
      if (includedPanel == null) {
        break missingId;
      }
      // The nested bind runs before layout_content, progress_bar, toolbar and title_text are
      // searched. Anything it throws surfaces first, and those lookups are skipped.
      IncludedPanelBinding binding_includedPanel = IncludedPanelBinding.bind(includedPanel);

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      UOToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.title_text;
      UOTextRegular titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ProgressScreenBinding((CoordinatorLayout) rootView, button, binding_includedPanel,
          layoutContent, progressBar, toolbar, titleText);
    }
    // Example: with every view but title_text present, five lookups succeed and id is
    // R.id.title_text here, so the message names title_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
