/*
 * Binds the confirm_dialog layout: a RelativeLayout root holding a positive and a negative
 * UOButtonBold and two ImageViews, icon and close_icon. inflate passes a null parent to
 * inflateWithParent, which inflates the view and attaches it only on request. bind then looks up
 * the four children in a fixed order and builds the holder only when all of them exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOButtonBold;

import androidx.viewbinding.ViewBindings;

public final class ConfirmDialogBinding {

    public final UOButtonBold positiveButton;

    public final UOButtonBold negativeButton;

    public final ImageView icon;

    public final ImageView closeIcon;

    private final RelativeLayout root;

    private ConfirmDialogBinding(RelativeLayout rootView, UOButtonBold positiveButton,
            UOButtonBold negativeButton, ImageView icon, ImageView closeIcon) {
        this.root = rootView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.icon = icon;
        this.closeIcon = closeIcon;
    }

    public static ConfirmDialogBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.confirm_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With no parent, the inflated root gets no layout params from a container and is never
     * attached.
     */
    public static ConfirmDialogBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Lookups run positive_button, negative_button, icon, close_icon. The first one missing ends
     * binding, so with both icon and close_icon absent the error names icon.
     */
    public static ConfirmDialogBinding bind(View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.positive_button;
            UOButtonBold positiveButton = ViewBindings.findChildViewById(rootView, R.id.positive_button);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.negative_button;
            UOButtonBold negativeButton = ViewBindings.findChildViewById(rootView, R.id.negative_button);
            if (negativeButton == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon == null) {
                break missingId;
            }

            id = R.id.close_icon;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, R.id.close_icon);
            if (closeIcon == null) {
                break missingId;
            }

            return new ConfirmDialogBinding((RelativeLayout) rootView, positiveButton, negativeButton,
                    icon, closeIcon);
        }
        // getResourceName gives the full name of the id, with package, type and entry, so the
        // message points at the exact view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
