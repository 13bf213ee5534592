/*
 * Holds typed references to the views of a ConstraintLayout screen: a chip group, two nested
 * constraint layouts, a recycler list and a nested header wrapped by ProfileHeaderBinding. The
 * static bind method looks up each child by id in a fixed order and wraps the header view as soon
 * as it is found. Only after every lookup succeeds does it call the private constructor, so every
 * public field is set once and is non-null afterwards. The first missing view stops the chain and
 * becomes a NullPointerException that names that id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

import androidx.viewbinding.ViewBindings;

public final class ChipListBinding {
    private final ConstraintLayout rootView;

    @NonNull
    public final ChipGroup chipAttendees;

    @NonNull
    public final ConstraintLayout filterLayout;

    @NonNull
    public final ConstraintLayout constraintBackgroundAttendees;

    @NonNull
    public final RecyclerView listView;

    /**
     * Wraps the view found under profileWidget instead of holding it directly, so that view's own
     * children are reached through this nested binding.
     */
    @NonNull
    public final ProfileHeaderBinding emptyBinding;

    private ChipListBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ChipGroup chipAttendees,
            @NonNull ConstraintLayout filterLayout,
            @NonNull ConstraintLayout constraintBackgroundAttendees,
            @NonNull RecyclerView listView,
            @NonNull ProfileHeaderBinding emptyBinding
    ) {
        this.rootView = rootView;
        this.chipAttendees = chipAttendees;
        this.filterLayout = filterLayout;
        this.constraintBackgroundAttendees = constraintBackgroundAttendees;
        this.listView = listView;
        this.emptyBinding = emptyBinding;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChipListBinding bind(@NonNull View rootView) {
        // viewId always holds the id of the lookup in progress, so a failed check leaves the right
        // id for the throw at the end. For example, a null result for props leaves viewId at
        // R.id.props, and the message names that resource.
        int viewId = R.id.viewPiece;
        ChipGroup chipAttendees = ViewBindings.findChildViewById(rootView, R.id.viewPiece);
        if (chipAttendees != null) {
            viewId = R.id.props;
            ConstraintLayout filterLayout = ViewBindings.findChildViewById(rootView, R.id.props);
            if (filterLayout != null) {
                viewId = R.id.listPiece2;
                ConstraintLayout constraintBackgroundAttendees = ViewBindings.findChildViewById(rootView, R.id.listPiece2);
                if (constraintBackgroundAttendees != null) {
                    viewId = R.id.piece25;
                    RecyclerView listView = ViewBindings.findChildViewById(rootView, R.id.piece25);
                    if (listView != null) {
                        viewId = R.id.profileWidget;
                        View emptyView = ViewBindings.findChildViewById(rootView, R.id.profileWidget);
                        if (emptyView != null) {
                            ProfileHeaderBinding emptyBinding = ProfileHeaderBinding.bind(emptyView);
                            // The root is cast to ConstraintLayout only here, after all five
                            // lookups. A root of any other type throws ClassCastException instead
                            // of the missing-view error.
                            return new ChipListBinding(
                                    (ConstraintLayout) rootView,
                                    chipAttendees,
                                    filterLayout,
                                    constraintBackgroundAttendees,
                                    listView,
                                    emptyBinding
                            );
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
