/*
 * Wraps the app_bar_toolbar layout so callers reach its app bar, toolbar and included bar through
 * typed fields instead of repeated id lookups. Callers either inflate the layout, which hands the
 * new root to bind, or pass an already inflated root to bind directly. bind resolves each view by
 * id in a fixed order and wraps the included view in its own binding. It throws as soon as a view
 * is missing, so a returned object holds all of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.UOToolbar;

import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBindings;

public final class AppBarToolbarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final IncludedToolbarBinding includedBar;

  @NonNull
  public final UOToolbar toolbar;

  private AppBarToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull IncludedToolbarBinding includedBar, @NonNull UOToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.includedBar = includedBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so parent only supplies layout
    // params. The explicit addView below does the attaching and needs a non-null parent when the
    // flag is true.
    View root = inflater.inflate(R.layout.app_bar_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.included_bar;
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      // Built before the toolbar lookup, so anything this nested bind throws surfaces ahead of a
      // missing toolbar.
      IncludedToolbarBinding binding_includedBar = IncludedToolbarBinding.bind(includedBar);

      id = R.id.toolbar;
      UOToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AppBarToolbarBinding((ConstraintLayout) rootView, appBar, binding_includedBar,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
