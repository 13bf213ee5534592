package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for a ConstraintLayout root with one plain view and six layout and row pairs. All fields
 * are non-null once bind returns.
 */
public final class FormGridBinding {
    private final ConstraintLayout rootView;

    /**
     * Held as a plain View, so no type check is applied to it.
     */
    @NonNull
    public final View firstView;

    @NonNull
    public final ConstraintLayout secondLayout;

    /**
     * Built by UndoReadStateCallbackBinding.bind from the view with id emailSetting.
     */
    @NonNull
    public final UndoReadStateCallbackBinding secondBinding;

    @NonNull
    public final ConstraintLayout thirdLayout;

    @NonNull
    public final ContentRowBinding thirdBinding;

    @NonNull
    public final ConstraintLayout fourthLayout;

    @NonNull
    public final RecyclerContainerBinding fourthBinding;

    @NonNull
    public final ConstraintLayout fifthLayout;

    @NonNull
    public final OutboxSnackbarCallbackBinding fifthBinding;

    @NonNull
    public final ConstraintLayout sixthLayout;

    @NonNull
    public final DeleteUndoActionBinding sixthBinding;

    @NonNull
    public final ConstraintLayout seventhLayout;

    /**
     * Built inside the constructor call from the view with id impot, after the root cast.
     */
    @NonNull
    public final EventWhereLayoutBinding seventhBinding;

    private FormGridBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View firstView,
            @NonNull ConstraintLayout secondLayout,
            @NonNull UndoReadStateCallbackBinding secondBinding,
            @NonNull ConstraintLayout thirdLayout,
            @NonNull ContentRowBinding thirdBinding,
            @NonNull ConstraintLayout fourthLayout,
            @NonNull RecyclerContainerBinding fourthBinding,
            @NonNull ConstraintLayout fifthLayout,
            @NonNull OutboxSnackbarCallbackBinding fifthBinding,
            @NonNull ConstraintLayout sixthLayout,
            @NonNull DeleteUndoActionBinding sixthBinding,
            @NonNull ConstraintLayout seventhLayout,
            @NonNull EventWhereLayoutBinding seventhBinding
    ) {
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondLayout = secondLayout;
        this.secondBinding = secondBinding;
        this.thirdLayout = thirdLayout;
        this.thirdBinding = thirdBinding;
        this.fourthLayout = fourthLayout;
        this.fourthBinding = fourthBinding;
        this.fifthLayout = fifthLayout;
        this.fifthBinding = fifthBinding;
        this.sixthLayout = sixthLayout;
        this.sixthBinding = sixthBinding;
        this.seventhLayout = seventhLayout;
        this.seventhBinding = seventhBinding;
    }

    /**
     * Checks view first, then each layout id followed by its row id: emailSetting, unsubscribe,
     * security, regional, contacst, impot. viewId is set before every lookup. For example, if
     * emailSettingLayout exists but emailSetting does not, the message names emailSetting.
     */
    @NonNull
    public static FormGridBinding bind(@NonNull View rootView) {
        // Starts at the first id, so a failure of the first lookup is still named correctly.
        int viewId = R.id.view;
        View firstView = ViewBindings.findChildViewById(rootView, R.id.view);
        if (firstView != null) {
            viewId = R.id.emailSettingLayout;
            ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, R.id.emailSettingLayout);
            if (secondLayout != null) {
                viewId = R.id.emailSetting;
                View secondView = ViewBindings.findChildViewById(rootView, R.id.emailSetting);
                if (secondView != null) {
                    // Each row binding is built as soon as its view is found. An exception from it
                    // ends bind before the later ids are searched.
                    UndoReadStateCallbackBinding secondBinding = UndoReadStateCallbackBinding.bind(secondView);
                    viewId = R.id.unsubscribeLayout;
                    ConstraintLayout thirdLayout = ViewBindings.findChildViewById(rootView, R.id.unsubscribeLayout);
                    if (thirdLayout != null) {
                        viewId = R.id.unsubscribe;
                        View thirdView = ViewBindings.findChildViewById(rootView, R.id.unsubscribe);
                        if (thirdView != null) {
                            ContentRowBinding thirdBinding = ContentRowBinding.bind(thirdView);
                            viewId = R.id.securityLayout;
                            ConstraintLayout fourthLayout = ViewBindings.findChildViewById(rootView, R.id.securityLayout);
                            if (fourthLayout != null) {
                                viewId = R.id.security;
                                View fourthView = ViewBindings.findChildViewById(rootView, R.id.security);
                                if (fourthView != null) {
                                    RecyclerContainerBinding fourthBinding = RecyclerContainerBinding.bind(fourthView);
                                    viewId = R.id.regionalLayout;
                                    ConstraintLayout fifthLayout = ViewBindings.findChildViewById(rootView, R.id.regionalLayout);
                                    if (fifthLayout != null) {
                                        viewId = R.id.regional;
                                        View fifthView = ViewBindings.findChildViewById(rootView, R.id.regional);
                                        if (fifthView != null) {
                                            OutboxSnackbarCallbackBinding fifthBinding = OutboxSnackbarCallbackBinding.bind(fifthView);
                                            viewId = R.id.contacstLayout;
                                            ConstraintLayout sixthLayout = ViewBindings.findChildViewById(rootView, R.id.contacstLayout);
                                            if (sixthLayout != null) {
                                                viewId = R.id.contacst;
                                                View sixthView = ViewBindings.findChildViewById(rootView, R.id.contacst);
                                                if (sixthView != null) {
                                                    DeleteUndoActionBinding sixthBinding = DeleteUndoActionBinding.bind(sixthView);
                                                    viewId = R.id.importLayout;
                                                    ConstraintLayout seventhLayout = ViewBindings.findChildViewById(rootView, R.id.importLayout);
                                                    if (seventhLayout != null) {
                                                        viewId = R.id.impot;
                                                        View seventhView = ViewBindings.findChildViewById(rootView, R.id.impot);
                                                        if (seventhView != null) {
                                                            // The root cast is evaluated before
                                                            // EventWhereLayoutBinding.bind. A root that is not a
                                                            // ConstraintLayout throws ClassCastException, so the
                                                            // last row is never bound.
                                                            return new FormGridBinding(
                                                                    (ConstraintLayout) rootView,
                                                                    firstView,
                                                                    secondLayout,
                                                                    secondBinding,
                                                                    thirdLayout,
                                                                    thirdBinding,
                                                                    fourthLayout,
                                                                    fourthBinding,
                                                                    fifthLayout,
                                                                    fifthBinding,
                                                                    sixthLayout,
                                                                    sixthBinding,
                                                                    seventhLayout,
                                                                    EventWhereLayoutBinding.bind(seventhView)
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
        // Reached only when some lookup returned null. It reports the id held in viewId at that
        // moment.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
