/*
 * Looks up the required children of the app_bar layout once and keeps them as fields. bind fails
 * at once instead of handing out null views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.appmail.R;

/**
 * Binds the layout app_bar, included by DrawerMainBinding (@id/uNav).
 */
public final class AppBarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View headerView;

  @NonNull
  public final View vwSelectAll;

  private AppBarBinding(@NonNull LinearLayout rootView, @NonNull View headerView, @NonNull View vwSelectAll) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.vwSelectAll = vwSelectAll;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before trying, so a break leaves id at the first view not found, and the
    // exception below names that view.
    missingId: {
      id = R.id.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      id = R.id.vw_select_all;
      View vwSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (vwSelectAll == null) {
        break missingId;
      }
      // The view given must be the layout's LinearLayout root itself; any other view type fails
      // this cast.
      return new AppBarBinding((LinearLayout) rootView, headerView, vwSelectAll);
    }
    // The full resource name of the missing id goes into the exception's message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
