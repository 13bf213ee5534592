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
    public final ConstraintLayout emailSettingLayout;

    /**
     * Built by UndoReadStateCallbackBinding.bind from the view with id emailSetting.
     */
    @NonNull
    public final UndoReadStateCallbackBinding emailSetting;

    @NonNull
    public final ConstraintLayout unsubscribeLayout;

    @NonNull
    public final ContentRowBinding unsubscribe;

    @NonNull
    public final ConstraintLayout securityLayout;

    @NonNull
    public final RecyclerContainerBinding security;

    @NonNull
    public final ConstraintLayout regionalLayout;

    @NonNull
    public final OutboxSnackbarCallbackBinding regional;

    @NonNull
    public final ConstraintLayout contacstLayout;

    @NonNull
    public final DeleteUndoActionBinding contacst;

    @NonNull
    public final ConstraintLayout importLayout;

    /**
     * Built inside the constructor call from the view with id impot, after the root cast.
     */
    @NonNull
    public final EventWhereLayoutBinding impot;

    private FormGridBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View firstView,
            @NonNull ConstraintLayout emailSettingLayout,
            @NonNull UndoReadStateCallbackBinding emailSetting,
            @NonNull ConstraintLayout unsubscribeLayout,
            @NonNull ContentRowBinding unsubscribe,
            @NonNull ConstraintLayout securityLayout,
            @NonNull RecyclerContainerBinding security,
            @NonNull ConstraintLayout regionalLayout,
            @NonNull OutboxSnackbarCallbackBinding regional,
            @NonNull ConstraintLayout contacstLayout,
            @NonNull DeleteUndoActionBinding contacst,
            @NonNull ConstraintLayout importLayout,
            @NonNull EventWhereLayoutBinding impot
    ) {
        this.rootView = rootView;
        this.firstView = firstView;
        this.emailSettingLayout = emailSettingLayout;
        this.emailSetting = emailSetting;
        this.unsubscribeLayout = unsubscribeLayout;
        this.unsubscribe = unsubscribe;
        this.securityLayout = securityLayout;
        this.security = security;
        this.regionalLayout = regionalLayout;
        this.regional = regional;
        this.contacstLayout = contacstLayout;
        this.contacst = contacst;
        this.importLayout = importLayout;
        this.impot = impot;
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
            ConstraintLayout emailSettingLayout = ViewBindings.findChildViewById(rootView, R.id.emailSettingLayout);
            if (emailSettingLayout != null) {
                viewId = R.id.emailSetting;
                View emailSettingView = ViewBindings.findChildViewById(rootView, R.id.emailSetting);
                if (emailSettingView != null) {
                    // Each row binding is built as soon as its view is found. An exception from it
                    // ends bind before the later ids are searched.
                    UndoReadStateCallbackBinding emailSetting = UndoReadStateCallbackBinding.bind(emailSettingView);
                    viewId = R.id.unsubscribeLayout;
                    ConstraintLayout unsubscribeLayout = ViewBindings.findChildViewById(rootView, R.id.unsubscribeLayout);
                    if (unsubscribeLayout != null) {
                        viewId = R.id.unsubscribe;
                        View unsubscribeView = ViewBindings.findChildViewById(rootView, R.id.unsubscribe);
                        if (unsubscribeView != null) {
                            ContentRowBinding unsubscribe = ContentRowBinding.bind(unsubscribeView);
                            viewId = R.id.securityLayout;
                            ConstraintLayout securityLayout = ViewBindings.findChildViewById(rootView, R.id.securityLayout);
                            if (securityLayout != null) {
                                viewId = R.id.security;
                                View securityView = ViewBindings.findChildViewById(rootView, R.id.security);
                                if (securityView != null) {
                                    RecyclerContainerBinding security = RecyclerContainerBinding.bind(securityView);
                                    viewId = R.id.regionalLayout;
                                    ConstraintLayout regionalLayout = ViewBindings.findChildViewById(rootView, R.id.regionalLayout);
                                    if (regionalLayout != null) {
                                        viewId = R.id.regional;
                                        View regionalView = ViewBindings.findChildViewById(rootView, R.id.regional);
                                        if (regionalView != null) {
                                            OutboxSnackbarCallbackBinding regional = OutboxSnackbarCallbackBinding.bind(regionalView);
                                            viewId = R.id.contacstLayout;
                                            ConstraintLayout contacstLayout = ViewBindings.findChildViewById(rootView, R.id.contacstLayout);
                                            if (contacstLayout != null) {
                                                viewId = R.id.contacst;
                                                View contacstView = ViewBindings.findChildViewById(rootView, R.id.contacst);
                                                if (contacstView != null) {
                                                    DeleteUndoActionBinding contacst = DeleteUndoActionBinding.bind(contacstView);
                                                    viewId = R.id.importLayout;
                                                    ConstraintLayout importLayout = ViewBindings.findChildViewById(rootView, R.id.importLayout);
                                                    if (importLayout != null) {
                                                        viewId = R.id.impot;
                                                        View impotView = ViewBindings.findChildViewById(rootView, R.id.impot);
                                                        if (impotView != null) {
                                                            // The root cast is evaluated before
                                                            // EventWhereLayoutBinding.bind. A root that is not a
                                                            // ConstraintLayout throws ClassCastException, so the
                                                            // last row is never bound.
                                                            return new FormGridBinding(
                                                                    (ConstraintLayout) rootView,
                                                                    firstView,
                                                                    emailSettingLayout,
                                                                    emailSetting,
                                                                    unsubscribeLayout,
                                                                    unsubscribe,
                                                                    securityLayout,
                                                                    security,
                                                                    regionalLayout,
                                                                    regional,
                                                                    contacstLayout,
                                                                    contacst,
                                                                    importLayout,
                                                                    EventWhereLayoutBinding.bind(impotView)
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
