/*
 * Binds the radio_option layout, a ConstraintLayout root with a MaterialRadioButton child. Only
 * one inflate form exists, taking a parent and an attach flag. bind treats the root itself as
 * container and looks up the radio button, so only id radio can be reported missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;

import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.viewbinding.ViewBindings;

public final class RadioOptionBinding {

    /**
     * Same object as the root; it is taken by cast, not by id lookup.
     */
    public final ConstraintLayout container;

    public final MaterialRadioButton radio;

    private final ConstraintLayout root;

    private RadioOptionBinding(ConstraintLayout rootView, ConstraintLayout container,
            MaterialRadioButton radio) {
        this.root = rootView;
        this.container = container;
        this.radio = radio;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With attachToParent true, parent must be non-null because addView is called on it.
     */
    public static RadioOptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.radio_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static RadioOptionBinding bind(View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            // Cast before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException even when radio exists.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.radio;
            MaterialRadioButton radio = ViewBindings.findChildViewById(rootView, R.id.radio);
            if (radio == null) {
                break missingId;
            }

            return new RadioOptionBinding((ConstraintLayout) rootView, container, radio);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
