/*
 * Binds a ConstraintLayout holding one TextInputEditText, looked up under moneyInput. bind throws
 * a NullPointerException naming that id when the field is absent, and otherwise wraps the root and
 * the field.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBindings;

public final class SearchInputBinding {
    private final ConstraintLayout rootView;

    @NonNull
    public final TextInputEditText searchInput;

    private SearchInputBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextInputEditText searchInput
    ) {
        this.rootView = rootView;
        this.searchInput = searchInput;
    }

    @NonNull
    public static SearchInputBinding bind(@NonNull View rootView) {
        // The generic lookup is assigned straight to TextInputEditText, so a view of another class
        // under that id throws ClassCastException here.
        TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, R.id.moneyInput);
        if (searchInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.moneyInput)));
        }
        return new SearchInputBinding((ConstraintLayout) rootView, searchInput);
    }
}
