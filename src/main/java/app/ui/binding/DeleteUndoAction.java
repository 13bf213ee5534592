package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;

/**
 * Binds the layout delete_undo_action, included by FormGridBinding (@id/contacst).
 */
public final class DeleteUndoAction {
  @NonNull
  private final LinearLayout rootView;

  private DeleteUndoAction(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteUndoAction bind(@NonNull View rootView) {
    return new DeleteUndoAction((LinearLayout) rootView);
  }
}
