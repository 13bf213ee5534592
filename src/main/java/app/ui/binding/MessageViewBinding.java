/*
 * Binds the message_view layout, a ConstraintLayout root holding two included sub-layouts and
 * eight directly typed views. bind resolves them in a fixed order. The included views with ids
 * message_header and attachmentBar go to MessageHeaderBinding and AttachmentBarBinding as soon as
 * each is found, so their nested checks run partway through this sequence. The first missing id
 * ends binding with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.controllers.list.AttachmentListLayout;
import br.com.obnelia.appmail.custom.UOScrollView;
import br.com.obnelia.appmail.webview.UOWebView;

import androidx.viewbinding.ViewBindings;

public final class MessageViewBinding {
    public final FrameLayout container;

    /**
     * Nested binding built from the view with id message_header.
     */
    public final MessageHeaderBinding header;

    public final ConstraintLayout content;

    /**
     * Bound from id message_divider.
     */
    public final View divider;

    /**
     * Nested binding built from the view with id attachmentBar.
     */
    public final AttachmentBarBinding invite;

    public final AttachmentListLayout attachments;

    public final ProgressBar progress;

    /**
     * A second ProgressBar, distinct from progress: ids progress and loading are looked up
     * separately.
     */
    public final ProgressBar loading;

    /**
     * Bound from id message_scroll.
     */
    public final UOScrollView scrollView;

    public final UOWebView webView;

    private final ConstraintLayout root;

    /**
     * Parameter order differs from field order, with header before container, matching the order
     * of lookups in bind.
     */
    private MessageViewBinding(ConstraintLayout rootView, MessageHeaderBinding header,
            FrameLayout container, ConstraintLayout content, View divider,
            AttachmentBarBinding invite, AttachmentListLayout attachments,
            ProgressBar progress, ProgressBar loading, UOScrollView scrollView, UOWebView webView) {
        this.root = rootView;
        this.header = header;
        this.container = container;
        this.content = content;
        this.divider = divider;
        this.invite = invite;
        this.attachments = attachments;
        this.progress = progress;
        this.loading = loading;
        this.scrollView = scrollView;
        this.webView = webView;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static MessageViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Lookup order is message_header, container, content, message_divider, attachmentBar,
     * attachments, progress, loading, message_scroll, webView. The header is bound right after its
     * lookup, so a failure inside MessageHeaderBinding surfaces before a missing container is
     * noticed.
     */
    public static MessageViewBinding bind(View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.message_header;
            View header = ViewBindings.findChildViewById(rootView, R.id.message_header);
            if (header == null) {
                break missingId;
            }
            MessageHeaderBinding binding_header = MessageHeaderBinding.bind(header);

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
            if (container == null) {
                break missingId;
            }

            id = R.id.content;
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, R.id.content);
            if (content == null) {
                break missingId;
            }

            id = R.id.message_divider;
            View divider = ViewBindings.findChildViewById(rootView, R.id.message_divider);
            if (divider == null) {
                break missingId;
            }

            id = R.id.attachmentBar;
            View attachmentBar = ViewBindings.findChildViewById(rootView, R.id.attachmentBar);
            if (attachmentBar == null) {
                break missingId;
            }
            // Like the header, the invite panel (id attachmentBar) is bound by its own binding
            // before the remaining lookups.
            AttachmentBarBinding invite = AttachmentBarBinding.bind(attachmentBar);

            id = R.id.attachments;
            AttachmentListLayout attachments = ViewBindings.findChildViewById(rootView, R.id.attachments);
            if (attachments == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
            if (progress == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, R.id.loading);
            if (loading == null) {
                break missingId;
            }

            id = R.id.message_scroll;
            UOScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.message_scroll);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.webView;
            UOWebView webView = ViewBindings.findChildViewById(rootView, R.id.webView);
            if (webView == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root and is reached only after all ten lookups
            // and both nested bindings succeed.
            return new MessageViewBinding((ConstraintLayout) rootView, binding_header, container, content, divider,
                    invite, attachments, progress, loading, scrollView, webView);
        }
        // id is reassigned before every lookup, so it names the last id tried, which is the one
        // that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
