/*
 * Binds the recipient_list layout, a ConstraintLayout root holding one RecyclerView with id
 * recipient_list. Both inflate overloads end in bind, which requires that list and then wraps the
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obnelia.appmail.R;

import androidx.viewbinding.ViewBindings;

public final class RecipientListBinding {

    /**
     * Looked up by id recipient_list.
     */
    public final RecyclerView list;

    private final ConstraintLayout root;

    private RecipientListBinding(ConstraintLayout rootView, RecyclerView list) {
        this.root = rootView;
        this.list = list;
    }

    /**
     * parent lends layout params even when attachToParent is false. When it is true, parent must
     * be non-null because addView is called on it.
     */
    public static RecipientListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.recipient_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Delegates with a null parent, so the view is neither attached nor given container layout
     * params.
     */
    public static RecipientListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static RecipientListBinding bind(View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.recipient_list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.recipient_list);
            if (list == null) {
                break missingId;
            }

            // The cast comes after the lookup, so a missing list is reported before a wrong root
            // type.
            return new RecipientListBinding((ConstraintLayout) rootView, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
