/*
 * Inflates or binds a screen whose CoordinatorLayout root holds an included content block and a
 * custom toolbar. bind finds the included block first and hands it to ContainerIncludeBinding for
 * its own binding. It then finds the toolbar and casts the root only when both exist. viewId
 * tracks which lookup is running, so a failure names the view that was missing.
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
 * Binding for a CoordinatorLayout root holding a container row and a toolbar.
 */
public final class ToolbarContainerBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Nested binding of the included block. It is built from the child view found under piece310,
     * not from the root.
     */
    @NonNull
    public final ContainerIncludeBinding contentBinding;

    @NonNull
    public final UOToolbar toolbar;

    private ToolbarContainerBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull ContainerIncludeBinding contentBinding,
            @NonNull UOToolbar toolbar
    ) {
        this.rootView = rootView;
        this.contentBinding = contentBinding;
        this.toolbar = toolbar;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarContainerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the root gets no parent-derived layout params and stays detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ToolbarContainerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies LayoutParams while attach stays false, and addView runs only on
        // request. attachToParent true with a null parent fails at addView.
        View rootView = layoutInflater.inflate(R.layout.toolbar_container, parent, false);
        // bind runs after addView, so a failed bind leaves the view already attached.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static ToolbarContainerBinding bind(@NonNull View rootView) {
        // The same id piece310 is bound as a RecyclerList2Binding in ToolbarRecyclerListBinding. Here it
        // must suit ContainerIncludeBinding.
        int viewId = R.id.piece310;
        View contentView = ViewBindings.findChildViewById(rootView, R.id.piece310);
        if (contentView != null) {
            // The nested bind runs before the toolbar lookup. Any exception it raises therefore
            // surfaces first, even when the toolbar is also absent.
            ContainerIncludeBinding contentBinding = ContainerIncludeBinding.bind(contentView);
            viewId = R.id.toolPiece;
            UOToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolPiece);
            if (toolbar != null) {
                // The root is cast last. A root that is not a CoordinatorLayout throws
                // ClassCastException only after both children were found.
                return new ToolbarContainerBinding(
                        (CoordinatorLayout) rootView,
                        contentBinding,
                        toolbar
                );
            }
        }
        // Names the first of piece310 and toolPiece that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
