/*
 * Binds a ConstraintLayout row that holds one MaterialRadioButton, found under startTest. inflate
 * builds R.layout.radio_item, adds it to parent only when attachToParent is true, and passes it to
 * bind. bind throws a NullPointerException naming startTest if the button is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.viewbinding.ViewBindings;

public final class RadioItemBinding {
    private final ConstraintLayout rootView;

    /**
     * Set only through bind after the null check, so callers can use it without testing for null.
     */
    @NonNull
    public final MaterialRadioButton radioButton;

    private RadioItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialRadioButton radioButton
    ) {
        this.rootView = rootView;
        this.radioButton = radioButton;
    }

    @NonNull
    public static RadioItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View rootView = layoutInflater.inflate(R.layout.radio_item, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static RadioItemBinding bind(@NonNull View rootView) {
        MaterialRadioButton radioButton = ViewBindings.findChildViewById(rootView, R.id.startTest);
        if (radioButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.startTest)));
        }
        // The cast runs after the lookup succeeds. A root of another type throws
        // ClassCastException rather than the missing-view error.
        return new RadioItemBinding((ConstraintLayout) rootView, radioButton);
    }
}
