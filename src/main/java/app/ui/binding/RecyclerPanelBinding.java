/*
 * Binds a ConstraintLayout panel whose one tracked child is a RecyclerView under
 * recycler_panel_list. bind looks up that list and throws a NullPointerException naming the id
 * when it is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

public final class RecyclerPanelBinding {
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private RecyclerPanelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static RecyclerPanelBinding bind(@NonNull View rootView) {
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_panel_list);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recycler_panel_list)));
        }
        // Reached only with a non-null list, so the field is always set. The root cast can still
        // throw ClassCastException for a root of another type.
        return new RecyclerPanelBinding((ConstraintLayout) rootView, recyclerView);
    }
}
