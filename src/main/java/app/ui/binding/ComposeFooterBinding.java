/*
 * Inflates the compose_footer layout and binds its one required child, the view with id signature,
 * as a nested ActionButtonsBinding exposed in content. Both inflate paths end in bind. It looks
 * that child up, hands it to ActionButtonsBinding.bind and wraps the root, and a missing signature
 * view stops binding with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;

import androidx.viewbinding.ViewBindings;

public final class ComposeFooterBinding {

    public final ActionButtonsBinding content;

    private final ConstraintLayout root;

    private ComposeFooterBinding(ConstraintLayout rootView, ActionButtonsBinding content) {
        this.root = rootView;
        this.content = content;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The view is inflated unattached, so parent only supplies layout params. When attachToParent
     * is true the view is added afterwards, so parent must then be non-null.
     */
    public static ComposeFooterBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.compose_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ComposeFooterBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static ComposeFooterBinding bind(View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.signature;
            View signature = ViewBindings.findChildViewById(rootView, R.id.signature);
            if (signature == null) {
                break missingId;
            }
            ActionButtonsBinding content = ActionButtonsBinding.bind(signature);

            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // fails here with a ClassCastException.
            return new ComposeFooterBinding((ConstraintLayout) rootView, content);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
