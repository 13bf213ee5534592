/*
 * Inflates or binds a layout whose ConstraintLayout root holds one FragmentContainerView, and
 * exposes both views. inflate always inflates detached and adds the root to parent itself when
 * asked. It then passes the root to bind, which checks the container and builds the binding.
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

/**
 * Binds a ConstraintLayout root that hosts one FragmentContainerView. It is created only through
 * inflate with an explicit parent or through bind.
 */
public final class FragmentFrameBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private FragmentFrameBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFrameBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With attach false, the inflater returns the layout root rather than parent, so bind receives
    // the view it casts; a non-null parent still supplies layout params.
    final View root = inflater.inflate(R.layout.fragment_frame, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFrameBinding bind(@NonNull final View rootView) {
    // With a single required view no labeled block is needed. A missing container throws
    // NullPointerException naming its resource, and a root that is not a ConstraintLayout fails
    // the cast below.
    final int id = R.id.fr_container;
    final FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
    if (fragmentContainer == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentFrameBinding((ConstraintLayout) rootView, fragmentContainer);
  }
}
