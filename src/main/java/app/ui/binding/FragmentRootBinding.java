/*
 * Creates or binds a ConstraintLayout root whose single required child is a FragmentContainerView.
 * inflate builds the layout and delegates to bind. bind returns a binding that holds both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import br.com.obnelia.appmail.R;

public final class FragmentRootBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private FragmentRootBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRootBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_root, parent, false);
    // Needs a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRootBinding bind(@NonNull final View rootView) {
    // With only one required child there is no labeled block: a null result throws at once and
    // names fr_root by its full resource name.
    final int id = R.id.fr_root;
    final FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
    if (fragmentContainer == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root passed in is not a ConstraintLayout, even when the
    // child was found.
    return new FragmentRootBinding((ConstraintLayout) rootView, fragmentContainer);
  }
}
