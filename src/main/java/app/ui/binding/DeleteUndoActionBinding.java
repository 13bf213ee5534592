/*
 * Binds a LinearLayout root that must contain one delete button, found through
 * ViewBindings.findChildViewById; with a single view, bind checks it inline instead of using a
 * labeled block.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.appmail.R;
import androidx.annotation.NonNull;

/**
 * Binds the layout delete_undo_action, included by FormGridBinding (@id/contacst).
 */
public final class DeleteUndoActionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deleteButton;

  private DeleteUndoActionBinding(@NonNull LinearLayout rootView, @NonNull Button deleteButton) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteUndoActionBinding bind(@NonNull View rootView) {
    Button deleteButton = ViewBindings.findChildViewById(rootView, R.id.delete_button);
    if (deleteButton == null) {
      // The resource name is resolved only on failure, so the message names delete_button and the
      // normal path does no extra work.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.delete_button)));
    }
    // The cast follows the lookup, so a missing button is reported ahead of a wrong root type.
    return new DeleteUndoActionBinding((LinearLayout) rootView, deleteButton);
  }
}
