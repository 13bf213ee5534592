/*
 * Binds a form-like ConstraintLayout made of six rows, each a constraint layout cell paired with a
 * nested view wrapped by its own binding class. bind first checks a leading plain view. For each
 * row it then looks up the cell, looks up the nested view and binds it immediately, so child
 * bindings are created in row order before the next row is checked. All lookups are nested ifs,
 * and the first missing id falls through to a single NullPointerException that names it. No
 * inflate method is declared here, so instances come only from bind on a view built elsewhere.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class FormGridBinding {
    private final ConstraintLayout rootView;

    /**
     * Plain View looked up under R.id.view. It is the first check in bind, so its absence is
     * reported before any row is examined.
     */
    @NonNull
    public final View firstView;

    /**
     * Cell of the first row, found under emailSettingLayout. The row's content view is looked up
     * separately, right after this cell.
     */
    @NonNull
    public final ConstraintLayout eventDetailSubjectCell;

    /**
     * Built by UndoReadStateCallbackBinding.bind from the view with id emailSetting.
     */
    @NonNull
    public final UndoReadStateCallbackBinding eventDetailSubjectLayout;

    /**
     * Cell of the second row, found under unsubscribeLayout, just after the first row's binding is
     * built.
     */
    @NonNull
    public final ConstraintLayout eventDetailWhenCell;

    /**
     * Built by ContentRowBinding.bind from the view under unsubscribe as soon as that view is
     * found.
     */
    @NonNull
    public final ContentRowBinding eventDetailWhenLayout;

    /**
     * Cell of the third row, looked up under securityLayout.
     */
    @NonNull
    public final ConstraintLayout eventDetailGuestsCell;

    /**
     * Wraps the view under security through RecyclerContainerBinding.bind.
     */
    @NonNull
    public final RecyclerContainerBinding eventDetailGuestsLayout;

    /**
     * Cell of the fourth row, looked up under regionalLayout.
     */
    @NonNull
    public final ConstraintLayout eventDetailDescriptionCell;

    /**
     * Built by OutboxSnackbarCallbackBinding.bind from the view under regional.
     */
    @NonNull
    public final OutboxSnackbarCallbackBinding eventDetailDescriptionLayout;

    /**
     * Cell of the fifth row, looked up under contacstLayout.
     */
    @NonNull
    public final ConstraintLayout eventDetailDeleteCell;

    /**
     * Built by DeleteUndoActionBinding.bind from the view under contacst.
     */
    @NonNull
    public final DeleteUndoActionBinding eventDetailDeleteLayout;

    /**
     * Cell of the sixth and last row, looked up under importLayout.
     */
    @NonNull
    public final ConstraintLayout eventDetailWhereCell;

    /**
     * Wraps the view under impot. Unlike the other row bindings, it is created inside the
     * constructor call in bind rather than in a local variable first.
     */
    @NonNull
    public final EventWhereLayoutBinding eventDetailWhereLayout;

    /**
     * bind is the only caller, and it passes only values that have passed a null check, so none of
     * the fields ever hold null.
     */
    private FormGridBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View firstView,
            @NonNull ConstraintLayout eventDetailSubjectCell,
            @NonNull UndoReadStateCallbackBinding eventDetailSubjectLayout,
            @NonNull ConstraintLayout eventDetailWhenCell,
            @NonNull ContentRowBinding eventDetailWhenLayout,
            @NonNull ConstraintLayout eventDetailGuestsCell,
            @NonNull RecyclerContainerBinding eventDetailGuestsLayout,
            @NonNull ConstraintLayout eventDetailDescriptionCell,
            @NonNull OutboxSnackbarCallbackBinding eventDetailDescriptionLayout,
            @NonNull ConstraintLayout eventDetailDeleteCell,
            @NonNull DeleteUndoActionBinding eventDetailDeleteLayout,
            @NonNull ConstraintLayout eventDetailWhereCell,
            @NonNull EventWhereLayoutBinding eventDetailWhereLayout
    ) {
        this.rootView = rootView;
        this.firstView = firstView;
        this.eventDetailSubjectCell = eventDetailSubjectCell;
        this.eventDetailSubjectLayout = eventDetailSubjectLayout;
        this.eventDetailWhenCell = eventDetailWhenCell;
        this.eventDetailWhenLayout = eventDetailWhenLayout;
        this.eventDetailGuestsCell = eventDetailGuestsCell;
        this.eventDetailGuestsLayout = eventDetailGuestsLayout;
        this.eventDetailDescriptionCell = eventDetailDescriptionCell;
        this.eventDetailDescriptionLayout = eventDetailDescriptionLayout;
        this.eventDetailDeleteCell = eventDetailDeleteCell;
        this.eventDetailDeleteLayout = eventDetailDeleteLayout;
        this.eventDetailWhereCell = eventDetailWhereCell;
        this.eventDetailWhereLayout = eventDetailWhereLayout;
    }

    @NonNull
    public static FormGridBinding bind(@NonNull View rootView) {
        // viewId is reassigned before each lookup, and a failed check drops out of every nested if
        // to the throw, which turns the last assigned id into its resource name. For example, if
        // the cell under securityLayout is absent, viewId is R.id.securityLayout when the message
        // is built.
        int viewId = R.id.view;
        View firstView = ViewBindings.findChildViewById(rootView, R.id.view);
        if (firstView != null) {
            viewId = R.id.emailSettingLayout;
            ConstraintLayout eventDetailSubjectCell = ViewBindings.findChildViewById(rootView, R.id.emailSettingLayout);
            if (eventDetailSubjectCell != null) {
                viewId = R.id.emailSetting;
                View eventDetailSubjectView = ViewBindings.findChildViewById(rootView, R.id.emailSetting);
                if (eventDetailSubjectView != null) {
                    // Bound right away, so UndoReadStateCallbackBinding.bind still runs even when
                    // a later row turns out to be missing and the method throws.
                    UndoReadStateCallbackBinding eventDetailSubjectLayout = UndoReadStateCallbackBinding.bind(eventDetailSubjectView);
                    viewId = R.id.unsubscribeLayout;
                    ConstraintLayout eventDetailWhenCell = ViewBindings.findChildViewById(rootView, R.id.unsubscribeLayout);
                    if (eventDetailWhenCell != null) {
                        viewId = R.id.unsubscribe;
                        View eventDetailWhenView = ViewBindings.findChildViewById(rootView, R.id.unsubscribe);
                        if (eventDetailWhenView != null) {
                            ContentRowBinding eventDetailWhenLayout = ContentRowBinding.bind(eventDetailWhenView);
                            viewId = R.id.securityLayout;
                            ConstraintLayout eventDetailGuestsCell = ViewBindings.findChildViewById(rootView, R.id.securityLayout);
                            if (eventDetailGuestsCell != null) {
                                viewId = R.id.security;
                                View eventDetailGuestsView = ViewBindings.findChildViewById(rootView, R.id.security);
                                if (eventDetailGuestsView != null) {
                                    RecyclerContainerBinding eventDetailGuestsLayout = RecyclerContainerBinding.bind(eventDetailGuestsView);
                                    viewId = R.id.regionalLayout;
                                    ConstraintLayout eventDetailDescriptionCell = ViewBindings.findChildViewById(rootView, R.id.regionalLayout);
                                    if (eventDetailDescriptionCell != null) {
                                        viewId = R.id.regional;
                                        View eventDetailDescriptionView = ViewBindings.findChildViewById(rootView, R.id.regional);
                                        if (eventDetailDescriptionView != null) {
                                            OutboxSnackbarCallbackBinding eventDetailDescriptionLayout = OutboxSnackbarCallbackBinding.bind(eventDetailDescriptionView);
                                            viewId = R.id.contacstLayout;
                                            ConstraintLayout eventDetailDeleteCell = ViewBindings.findChildViewById(rootView, R.id.contacstLayout);
                                            if (eventDetailDeleteCell != null) {
                                                viewId = R.id.contacst;
                                                View eventDetailDeleteView = ViewBindings.findChildViewById(rootView, R.id.contacst);
                                                if (eventDetailDeleteView != null) {
                                                    DeleteUndoActionBinding eventDetailDeleteLayout = DeleteUndoActionBinding.bind(eventDetailDeleteView);
                                                    viewId = R.id.importLayout;
                                                    ConstraintLayout eventDetailWhereCell = ViewBindings.findChildViewById(rootView, R.id.importLayout);
                                                    if (eventDetailWhereCell != null) {
                                                        viewId = R.id.impot;
                                                        View eventDetailWhereView = ViewBindings.findChildViewById(rootView, R.id.impot);
                                                        // Reaching this branch means all thirteen lookups,
                                                        // the leading view plus a cell and a content view
                                                        // for each of six rows, returned non-null.
                                                        if (eventDetailWhereView != null) {
                                                            // The root cast is evaluated before
                                                            // EventWhereLayoutBinding.bind. A root that is not a
                                                            // ConstraintLayout throws ClassCastException, so the
                                                            // last row is never bound.
                                                            return new FormGridBinding(
                                                                    (ConstraintLayout) rootView,
                                                                    firstView,
                                                                    eventDetailSubjectCell,
                                                                    eventDetailSubjectLayout,
                                                                    eventDetailWhenCell,
                                                                    eventDetailWhenLayout,
                                                                    eventDetailGuestsCell,
                                                                    eventDetailGuestsLayout,
                                                                    eventDetailDescriptionCell,
                                                                    eventDetailDescriptionLayout,
                                                                    eventDetailDeleteCell,
                                                                    eventDetailDeleteLayout,
                                                                    eventDetailWhereCell,
                                                                    EventWhereLayoutBinding.bind(eventDetailWhereView)
                                                            );
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached through a failed check. getResourceName converts the int id in viewId into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
