/*
 * Wraps an already inflated view with a ConstraintLayout root: bind finds its RecyclerView child
 * with id piece42 and keeps it with the root, which getRoot returns. An absent piece42 ends bind
 * with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

public final class RecyclerList2Binding {
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private RecyclerList2Binding(
            @NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A single lookup, so the id is named directly with no viewId tracking. The root is cast to
     * ConstraintLayout only after the RecyclerView is found.
     */
    @NonNull
    public static RecyclerList2Binding bind(@NonNull View rootView) {
        // Only children of rootView are searched; a view with this id that is not a RecyclerView
        // throws ClassCastException here.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.piece42);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.piece42)));
        }
        return new RecyclerList2Binding((ConstraintLayout) rootView, recyclerView);
    }
}
