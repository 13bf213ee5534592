/*
 * Inflates or binds a CoordinatorLayout screen that holds an included list block and a custom
 * toolbar. The list block is bound through RecyclerList2Binding from the view found under
 * piece310. The toolbar is then found from the root, and the root is cast only when both succeed.
 * viewId follows the current lookup so that a failure names the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.com.obnelia.appmail.custom.UOToolbar;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for a CoordinatorLayout root with a list container and a toolbar.
 */
public final class ToolbarRecyclerListBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Nested binding of the list block. Its own views come from RecyclerList2Binding, not from
     * this class.
     */
    @NonNull
    public final RecyclerList2Binding listBinding;

    @NonNull
    public final UOToolbar toolbar;

    private ToolbarRecyclerListBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull RecyclerList2Binding listBinding,
            @NonNull UOToolbar toolbar
    ) {
        this.rootView = rootView;
        this.listBinding = listBinding;
        this.toolbar = toolbar;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarRecyclerListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the root gets no parent-derived layout params and stays detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ToolbarRecyclerListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies LayoutParams while attach stays false. attachToParent true requires
        // a non-null parent for addView.
        View rootView = layoutInflater.inflate(R.layout.toolbar_recycler_list, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        // bind follows any addView, so a view that fails to bind stays attached to the parent.
        return bind(rootView);
    }

    @NonNull
    public static ToolbarRecyclerListBinding bind(@NonNull View rootView) {
        // The piece310 view must hold piece42. If piece42 is missing, RecyclerList2Binding.bind
        // reports it before the toolbar is checked.
        int viewId = R.id.piece310;
        View listView = ViewBindings.findChildViewById(rootView, R.id.piece310);
        if (listView != null) {
            RecyclerList2Binding listBinding = RecyclerList2Binding.bind(listView);
            viewId = R.id.toolPiece;
            // viewId is switched to toolPiece before this search, so a null result here is
            // reported under that id.
            UOToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolPiece);
            if (toolbar != null) {
                // The root cast comes after both lookups. A root of another type throws
                // ClassCastException rather than the missing-view error.
                return new ToolbarRecyclerListBinding(
                        (CoordinatorLayout) rootView,
                        listBinding,
                        toolbar
                );
            }
        }
        // Names whichever of piece310 or toolPiece was not found first.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
