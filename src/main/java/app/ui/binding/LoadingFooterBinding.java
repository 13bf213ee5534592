/*
 * Binds the loading_footer layout, a ConstraintLayout root with a ProgressBar (id progress) and a
 * UOTextRegular label (id loading_label). inflate delegates to inflateWithParent with no parent,
 * and both finish in bind. bind checks the progress bar first, then the label, and returns the
 * holder only when both exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;

import androidx.viewbinding.ViewBindings;

public final class LoadingFooterBinding {

    public final ProgressBar progress;

    /**
     * Bound from id loading_label.
     */
    public final UOTextRegular label;

    private final ConstraintLayout root;

    private LoadingFooterBinding(ConstraintLayout rootView, ProgressBar progress,
            UOTextRegular label) {
        this.root = rootView;
        this.progress = progress;
        this.label = label;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The view is inflated detached and added by hand only when attachToParent is true. In either
     * case the returned binding wraps that same root, and a true flag needs a non-null parent.
     */
    public static LoadingFooterBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.loading_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static LoadingFooterBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static LoadingFooterBinding bind(View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
            if (progress == null) {
                break missingId;
            }

            id = R.id.loading_label;
            UOTextRegular label = ViewBindings.findChildViewById(rootView, R.id.loading_label);
            if (label == null) {
                break missingId;
            }

            return new LoadingFooterBinding((ConstraintLayout) rootView, progress, label);
        }
        // id names whichever lookup failed, e.g. R.id.loading_label when the progress bar was
        // found but the label was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
