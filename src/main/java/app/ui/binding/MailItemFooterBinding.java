/*
 * Binds mail_item_footer: inflate creates the view from the layout and hands it to bind, which
 * finds avatar, footer and label under the root and keeps them with it. container and the private
 * root both refer to the root view itself, so they are the same LinearLayout. A lookup that fails
 * stops bind with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;

import androidx.viewbinding.ViewBindings;

/**
 * Views of one inflated layout; bind returns it only when every required view was found.
 */
public final class MailItemFooterBinding {
    public final ImageView avatar;

    /**
     * Same object as root, so container and getRoot return the one view.
     */
    public final LinearLayout container;

    public final LinearLayout footer;

    /**
     * Typed as UOTextRegular; a view with id label of another class throws ClassCastException at
     * its lookup.
     */
    public final UOTextRegular label;

    private final LinearLayout root;

    private MailItemFooterBinding(LinearLayout rootView, ImageView avatar, LinearLayout container,
            LinearLayout footer, UOTextRegular label) {
        this.root = rootView;
        this.avatar = avatar;
        this.container = container;
        this.footer = footer;
        this.label = label;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * parent must be non-null when attachToParent is true. Inflating detached and adding
     * afterwards still takes layout params from parent.
     */
    public static MailItemFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.mail_item_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static MailItemFooterBinding bind(View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.avatar;
            // Searches only the children of rootView; the root itself never matches, even if it
            // carries this id.
            ImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
            if (avatar == null) {
                break missingId;
            }

            // container is the root itself, so a root that is not a LinearLayout throws
            // ClassCastException here rather than the missing-view error.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.footer;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, R.id.footer);
            if (footer == null) {
                break missingId;
            }

            id = R.id.label;
            UOTextRegular label = ViewBindings.findChildViewById(rootView, R.id.label);
            if (label == null) {
                break missingId;
            }

            // Reached only when avatar, footer and label were all found, so no field of the
            // binding is null.
            return new MailItemFooterBinding((LinearLayout) rootView, avatar, container, footer, label);
        }
        // Gives the full resource name, such as pkg:id/footer, in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
