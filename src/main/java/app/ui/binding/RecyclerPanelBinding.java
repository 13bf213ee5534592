package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for a ConstraintLayout root with one RecyclerView.
 */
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
        // The literal id is the lookup key, and the same literal is passed to getResourceName. A
        // miss is reported under that id's resource name.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131362728);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131362728)));
        }
        return new RecyclerPanelBinding((ConstraintLayout) rootView, recyclerView);
    }
}
