/*
 * Binds the list_header layout, whose ConstraintLayout root contains an included panel with id
 * empty_state. bind finds that panel and delegates to WebViewPanelBinding.bind. The result is
 * exposed as emptyState rather than as a raw view, so callers reach the panel's children through
 * that nested binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;

import androidx.viewbinding.ViewBindings;

public final class ListHeaderBinding {

    /**
     * Set once in bind from the child with id empty_state; it is non-null whenever bind returns.
     */
    public final WebViewPanelBinding emptyState;

    private final ConstraintLayout root;

    private ListHeaderBinding(ConstraintLayout rootView, WebViewPanelBinding emptyState) {
        this.root = rootView;
        this.emptyState = emptyState;
    }

    public static ListHeaderBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false keeps root as the inflated view itself, which bind needs;
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.list_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListHeaderBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ListHeaderBinding bind(View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.empty_state;
            View emptyState = ViewBindings.findChildViewById(rootView, R.id.empty_state);
            if (emptyState == null) {
                break missingId;
            }
            // The included view is bound by WebViewPanelBinding, whose own missing views raise
            // its error, not this one's.
            WebViewPanelBinding binding_emptyState = WebViewPanelBinding.bind(emptyState);

            return new ListHeaderBinding((ConstraintLayout) rootView, binding_emptyState);
        }
        // Reached only when empty_state is absent, so id still holds R.id.empty_state here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
