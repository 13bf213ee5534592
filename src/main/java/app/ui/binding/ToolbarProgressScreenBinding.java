/*
 * Inflates or binds a CoordinatorLayout screen that carries a custom toolbar and an included
 * content block, bound through ProgressButtonBinding. Both inflate overloads funnel into bind.
 * bind resolves the content block, binds it, finds the toolbar and only then casts the root.
 * viewId is updated before each lookup so that the thrown message names the missing view.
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
 * Binding for a layout with a CoordinatorLayout root that carries a content row and a toolbar.
 */
public final class ToolbarProgressScreenBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Nested binding created from the view found under contentWidget, so its fields come from the
     * included layout.
     */
    @NonNull
    public final ProgressButtonBinding contentBinding;

    /**
     * Looked up from the root by toolPiece, independently of the content block.
     */
    @NonNull
    public final UOToolbar toolbar;

    private ToolbarProgressScreenBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull ProgressButtonBinding contentBinding,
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
    public static ToolbarProgressScreenBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the root gets no parent-derived layout params and stays detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ToolbarProgressScreenBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach set to false lets the parent supply
        // LayoutParams. The view is then added explicitly, and only when asked. attachToParent
        // true requires a non-null parent, because addView is called on it.
        View rootView = layoutInflater.inflate(R.layout.toolbar_progress_screen, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static ToolbarProgressScreenBinding bind(@NonNull View rootView) {
        // Failure reports the first missing id. The content row is checked before the toolbar.
        int viewId = R.id.contentWidget;
        // For example, if contentWidget is absent, viewId is still contentWidget when the throw
        // below runs, and the toolbar is never searched.
        View contentView = ViewBindings.findChildViewById(rootView, R.id.contentWidget);
        if (contentView != null) {
            // Any exception from the nested bind propagates unchanged and stops the toolbar
            // lookup.
            ProgressButtonBinding contentBinding = ProgressButtonBinding.bind(contentView);
            viewId = R.id.toolPiece;
            // A view with this id that is not a UOToolbar fails the cast instead of reaching the
            // missing-view message.
            UOToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolPiece);
            if (toolbar != null) {
                return new ToolbarProgressScreenBinding(
                        (CoordinatorLayout) rootView,
                        contentBinding,
                        toolbar
                );
            }
        }
        // Reached only when one of the two lookups returned null. A root that is not a ViewGroup
        // also lands here, with contentWidget named.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
