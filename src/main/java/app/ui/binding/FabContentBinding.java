/*
 * Binds the fab_content layout: a CoordinatorLayout root holding a floating action button and an
 * included child wrapped by ProgressRecyclerBinding. Both inflate overloads, with or without a
 * parent, inflate detached and call bind. bind resolves fab first and then fab_content. It throws
 * a NullPointerException with the resource name of the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.com.obnelia.appmail.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class FabContentBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ProgressRecyclerBinding fabContent;

  /**
   * Same object as the root, exposed under a second name.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  private FabContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull ProgressRecyclerBinding fabContent,
      @NonNull CoordinatorLayout coordinatorLayout) {
    this.rootView = rootView;
    this.fab = fab;
    this.fabContent = fabContent;
    this.coordinatorLayout = coordinatorLayout;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FabContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FabContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fab_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FabContentBinding bind(@NonNull View rootView) {
    // id names the view looked up last, for the error below.
    int id;
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab_content;
      View fabContent = ViewBindings.findChildViewById(rootView, id);
      if (fabContent == null) {
        break missingId;
      }
      // The nested binding is built only after fab_content is known to exist.
      ProgressRecyclerBinding binding_fabContent = ProgressRecyclerBinding.bind(fabContent);

      // A single cast serves as both rootView and coordinatorLayout. It throws ClassCastException
      // if the root is another type.
      CoordinatorLayout rootView2 = (CoordinatorLayout) rootView;

      return new FabContentBinding(rootView2, fab, binding_fabContent, rootView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
