/*
 * Inflates or binds a CoordinatorLayout screen with an included app bar block and a custom
 * toolbar. The two inflate overloads funnel into bind. bind looks the app bar up, binds it as a
 * RecyclerScreenBinding, then looks up the toolbar and casts the root last.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.UOToolbar;

import androidx.viewbinding.ViewBindings;

/**
 * Views of a screen rooted in a CoordinatorLayout, with an included app bar and a toolbar.
 */
public final class ToolbarRecyclerScreenBinding {

    /**
     * Nested binding of the included block, created from the view found under appBar.
     */
    public final RecyclerScreenBinding appBar;

    /**
     * Looked up from the root by its own id, separately from the app bar block.
     */
    public final UOToolbar toolbar;

    private final CoordinatorLayout root;

    private ToolbarRecyclerScreenBinding(CoordinatorLayout rootView, RecyclerScreenBinding appBar,
            UOToolbar toolbar) {
        this.root = rootView;
        this.appBar = appBar;
        this.toolbar = toolbar;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    public static ToolbarRecyclerScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     */
    public static ToolbarRecyclerScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params here. Attaching is left to the
        // explicit addView below.
        View root = inflater.inflate(R.layout.toolbar_recycler_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ToolbarRecyclerScreenBinding bind(View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        // Success returns from inside the block. Each break leaves id set to the lookup that
        // failed.
        missingId: {
            id = R.id.appBar;
            View appBar = ViewBindings.findChildViewById(rootView, R.id.appBar);
            if (appBar == null) {
                break missingId;
            }
            // The app bar is bound before toolbar is looked up, so an error inside the included
            // layout surfaces even when toolbar is also missing.
            RecyclerScreenBinding binding_appBar = RecyclerScreenBinding.bind(appBar);

            id = R.id.toolbar;
            UOToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            return new ToolbarRecyclerScreenBinding((CoordinatorLayout) rootView, binding_appBar, toolbar);
        }
        // For example, when appBar is found but toolbar is null, id stays at R.id.toolbar, so its
        // resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
