package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout app_bar2, included by DrawerMainBinding (@id/vaultView).
 */
public final class AppBarBinding2 {
  @NonNull
  private final LinearLayout rootView;

  private AppBarBinding2(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarBinding2 bind(@NonNull View rootView) {
    return new AppBarBinding2((LinearLayout) rootView);
  }
}
