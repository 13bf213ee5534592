/*
 * Binds the settings_switch layout: a ConstraintLayout root exposed both as container and through
 * getRoot, with a SwitchMaterial toggle and two UOTextRegular labels, title and subtitle. There is
 * no parentless inflate; the single inflate inflates detached, attaches on request and calls bind.
 * bind checks toggle, title and subtitle in order and fails on the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;

import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBindings;

public final class SettingsSwitchBinding {
    /**
     * Same object as the root.
     */
    public final ConstraintLayout container;

    public final SwitchMaterial toggle;

    public final UOTextRegular title;

    public final UOTextRegular subtitle;

    private final ConstraintLayout root;

    private SettingsSwitchBinding(ConstraintLayout rootView, ConstraintLayout container,
            SwitchMaterial toggle, UOTextRegular title, UOTextRegular subtitle) {
        this.root = rootView;
        this.container = container;
        this.toggle = toggle;
        this.title = title;
        this.subtitle = subtitle;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Callers must pass a non-null parent when attachToParent is true, since addView is called on
     * it.
     */
    public static SettingsSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static SettingsSwitchBinding bind(View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            // Cast happens first, so a wrong root type throws ClassCastException before any child
            // lookup.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.toggle;
            SwitchMaterial toggle = ViewBindings.findChildViewById(rootView, R.id.toggle);
            if (toggle == null) {
                break missingId;
            }

            id = R.id.title;
            UOTextRegular title = ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) {
                break missingId;
            }

            // Checked last; e.g. with toggle and title present but subtitle absent, the error
            // names subtitle.
            id = R.id.subtitle;
            UOTextRegular subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle);
            if (subtitle == null) {
                break missingId;
            }

            // container and root receive the same view.
            return new SettingsSwitchBinding((ConstraintLayout) rootView, container, toggle, title, subtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
