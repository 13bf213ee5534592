/*
 * Binds the contact_row layout, whose ConstraintLayout root holds a row_content layout and a
 * divider view. bind resolves both children, then passes the root twice, once as root and once as
 * row. getRoot() and row therefore always refer to the same object. The inflate methods go through
 * inflateWithParent and then bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;

import androidx.viewbinding.ViewBindings;

public final class ContactRowBinding {

    /**
     * Bound from id row_content.
     */
    public final ConstraintLayout content;

    public final View divider;

    /**
     * Same object as the root; it is taken by cast, not looked up by id.
     */
    public final ConstraintLayout row;

    private final ConstraintLayout root;

    private ContactRowBinding(ConstraintLayout rootView, ConstraintLayout content, View divider,
            ConstraintLayout row) {
        this.root = rootView;
        this.content = content;
        this.divider = divider;
        this.row = row;
    }

    /**
     * parent is used for layout params even when the view is not attached. attachToParent true
     * with a null parent fails at addView.
     */
    public static ContactRowBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContactRowBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ContactRowBinding bind(View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.row_content;
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, R.id.row_content);
            if (content == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
            if (divider == null) {
                break missingId;
            }

            // Cast only after both lookups pass, so a missing child is reported before a wrong
            // root type.
            ConstraintLayout row = (ConstraintLayout) rootView;

            return new ContactRowBinding(row, content, divider, row);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
