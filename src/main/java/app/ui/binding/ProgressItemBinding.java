/*
 * Binds a ConstraintLayout row that holds a single progress bar. inflate creates
 * R.layout.progress_item, attaches it to parent only when asked, and hands the root to bind. bind
 * looks up the bar under progressPiece and throws a NullPointerException naming that id when it is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class ProgressItemBinding {
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    private ProgressItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ProgressBar progressBar
    ) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with parent so layout params match it, but not attached. Attaching is left to
        // the addView below.
        View rootView = layoutInflater.inflate(R.layout.progress_item, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static ProgressItemBinding bind(@NonNull View rootView) {
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressPiece);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.progressPiece)));
        }
        // The bar is checked before the root cast, so a missing bar is reported even when the root
        // is not a ConstraintLayout.
        return new ProgressItemBinding((ConstraintLayout) rootView, progressBar);
    }
}
