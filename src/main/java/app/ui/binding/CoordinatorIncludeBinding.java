/*
 * Inflates or wraps the coordinator_include layout, binding its included form through
 * CredentialFormBinding and looking up its toolbar. Both inflate overloads end in bind, which
 * checks the children in a fixed order and throws on the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.UOToolbar;

import androidx.viewbinding.ViewBindings;

public final class CoordinatorIncludeBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CredentialFormBinding formBinding;

  @NonNull
  public final UOToolbar toolbar;

  private CoordinatorIncludeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CredentialFormBinding formBinding, @NonNull UOToolbar toolbar) {
    this.rootView = rootView;
    this.formBinding = formBinding;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a parent and is left
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatorIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is the separate addView step, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.coordinator_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorIncludeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.linear_layout_form;
      View linearLayoutForm = ViewBindings.findChildViewById(rootView, R.id.linear_layout_form);
      if (linearLayoutForm == null) {
        break missingId;
      }
      // The nested bind runs before the toolbar lookup, so a view missing inside the form is
      // reported by CredentialFormBinding even when toolbar is also absent.
      CredentialFormBinding formBinding = CredentialFormBinding.bind(linearLayoutForm);

      id = R.id.toolbar;
      UOToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout.
      return new CoordinatorIncludeBinding((CoordinatorLayout) rootView, formBinding, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
