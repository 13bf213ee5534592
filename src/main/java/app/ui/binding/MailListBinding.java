/*
 * Binds the mail_list layout, whose FrameLayout root contains a swipe-refresh layout, a
 * RecyclerView, a progress bar, a message text, an empty-state container and a retry button. Two
 * inflate overloads lead to bind, which resolves the six children by id in a fixed order and fails
 * on the first absent one. The holder then gives callers typed access to each child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;

import androidx.viewbinding.ViewBindings;

public final class MailListBinding {
    public final Button retryButton;

    public final LinearLayout emptyContainer;

    public final ProgressBar progress;

    public final RecyclerView list;

    /**
     * Found by id like the others, so it must sit below the root rather than be the root itself.
     */
    public final SwipeRefreshLayout refresher;

    public final UOTextRegular message;

    private final FrameLayout root;

    private MailListBinding(FrameLayout rootView, Button retryButton, LinearLayout emptyContainer,
            ProgressBar progress, RecyclerView list, SwipeRefreshLayout refresher,
            UOTextRegular message) {
        this.root = rootView;
        this.retryButton = retryButton;
        this.emptyContainer = emptyContainer;
        this.progress = progress;
        this.list = list;
        this.refresher = refresher;
        this.message = message;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * No parent is given, so the root gets no layout params from a container and is never
     * attached.
     */
    public static MailListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater itself never attaches, so the view is added at most once, here. attachToParent
     * true with a null parent throws at addView.
     */
    public static MailListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.mail_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Checks run retry_button, empty_container, progress, list, refresher, message. If only list
     * and message were missing, the error names list, since the block exits at the first null.
     */
    public static MailListBinding bind(View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.retry_button;
            Button retryButton = ViewBindings.findChildViewById(rootView, R.id.retry_button);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.empty_container;
            LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, R.id.empty_container);
            if (emptyContainer == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
            if (progress == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
            if (list == null) {
                break missingId;
            }

            id = R.id.refresher;
            SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, R.id.refresher);
            if (refresher == null) {
                break missingId;
            }

            id = R.id.message;
            UOTextRegular message = ViewBindings.findChildViewById(rootView, R.id.message);
            if (message == null) {
                break missingId;
            }

            // The cast needs a FrameLayout root; any other root type throws ClassCastException
            // even after all lookups have passed.
            return new MailListBinding((FrameLayout) rootView, retryButton, emptyContainer, progress,
                    list, refresher, message);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
