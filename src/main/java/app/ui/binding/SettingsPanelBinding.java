/*
 * Binds a long settings-style ConstraintLayout built from seven plain views, eight constraint
 * layouts and eight nested views, each nested view wrapped by its own binding class. bind walks
 * every id in one fixed, deeply nested order: the plain views first, then the layouts and nested
 * views alternately, binding each nested view as soon as it is found. All lookups must succeed
 * before the private constructor runs, so a finished binding never holds a null field. The first
 * null lookup abandons the walk, and the method throws a NullPointerException built from the id
 * recorded in viewId.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class SettingsPanelBinding {
    private final ConstraintLayout rootView;

    /**
     * First of seven plain View references, looked up under view, then view2 through view7, in
     * that order. Because they are typed only as View, any view class found under these ids is
     * accepted without a narrowing cast.
     */
    @NonNull
    public final View firstView;

    /**
     * Looked up under view2, immediately after firstView passes its null check.
     */
    @NonNull
    public final View secondView;

    /**
     * Looked up under view3. Like the other plain views, its absence is reported before any layout
     * or nested view is examined.
     */
    @NonNull
    public final View thirdView;

    /**
     * Looked up under view4.
     */
    @NonNull
    public final View fourthView;

    /**
     * Looked up under view5.
     */
    @NonNull
    public final View fifthView;

    /**
     * Looked up under view6.
     */
    @NonNull
    public final View sixthView;

    /**
     * Looked up under view7, the last plain view. Once it is found, the walk moves on to typed
     * layouts.
     */
    @NonNull
    public final View seventhView;

    /**
     * Looked up under widget1, the first lookup typed as ConstraintLayout. A view of another class
     * under that id throws ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final ConstraintLayout headerLayout;

    /**
     * Built by SettingsHeaderRowBinding.bind from the view under widget, the first nested binding
     * the walk creates.
     */
    @NonNull
    public final SettingsHeaderRowBinding headerBinding;

    /**
     * Looked up under widget2, right after headerBinding has been built.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Wraps the view under widget3 through ContentRowBinding.bind, called as soon as that view
     * passes its null check.
     */
    @NonNull
    public final ContentRowBinding contentBinding;

    /**
     * Built from the view under widget_footer. In this pair the binding is created before the
     * neighbouring layout under widget4 is looked up, the reverse of the other pairs.
     */
    @NonNull
    public final RecyclerContainerBinding footerBinding;

    /**
     * Looked up under widget4 after footerBinding exists. The constructor likewise receives
     * footerBinding before this layout, matching the field order.
     */
    @NonNull
    public final ConstraintLayout footerLayout;

    /**
     * Looked up under widget5. The next lookup, under piece, supplies the view for panelBinding.
     */
    @NonNull
    public final ConstraintLayout panelLayout;

    /**
     * Result of PanelRowBinding.bind on the view found under piece.
     */
    @NonNull
    public final PanelRowBinding panelBinding;

    /**
     * Looked up under piece1, directly after panelBinding is built.
     */
    @NonNull
    public final ConstraintLayout sidebarLayout;

    /**
     * Result of SidebarRowBinding.bind on the view found under piece2.
     */
    @NonNull
    public final SidebarRowBinding sidebarBinding;

    /**
     * Looked up under piece3.
     */
    @NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * Result of BottomRowBinding.bind on the view found under piece4.
     */
    @NonNull
    public final BottomRowBinding bottomBinding;

    /**
     * Looked up under piece5.
     */
    @NonNull
    public final ConstraintLayout summaryLayout;

    /**
     * Result of SummaryRowBinding.bind on the view found under piece6.
     */
    @NonNull
    public final SummaryRowBinding summaryBinding;

    /**
     * Looked up under piece7, the last constraint layout checked before the final nested view
     * under piece8.
     */
    @NonNull
    public final ConstraintLayout listLayout;

    /**
     * The EventWhereLayoutBinding for this field is built inside the constructor call in bind, as the
     * last argument.
     */
    @NonNull
    public final EventWhereLayoutBinding listBinding;

    /**
     * bind is the only caller. It passes twenty-four values, the root, seven plain views, eight
     * layouts and eight nested bindings, in the same order as the fields are declared.
     */
    private SettingsPanelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View firstView,
            @NonNull View secondView,
            @NonNull View thirdView,
            @NonNull View fourthView,
            @NonNull View fifthView,
            @NonNull View sixthView,
            @NonNull View seventhView,
            @NonNull ConstraintLayout headerLayout,
            @NonNull SettingsHeaderRowBinding headerBinding,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ContentRowBinding contentBinding,
            @NonNull RecyclerContainerBinding footerBinding,
            @NonNull ConstraintLayout footerLayout,
            @NonNull ConstraintLayout panelLayout,
            @NonNull PanelRowBinding panelBinding,
            @NonNull ConstraintLayout sidebarLayout,
            @NonNull SidebarRowBinding sidebarBinding,
            @NonNull ConstraintLayout bottomLayout,
            @NonNull BottomRowBinding bottomBinding,
            @NonNull ConstraintLayout summaryLayout,
            @NonNull SummaryRowBinding summaryBinding,
            @NonNull ConstraintLayout listLayout,
            @NonNull EventWhereLayoutBinding listBinding
    ) {
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
        this.sixthView = sixthView;
        this.seventhView = seventhView;
        this.headerLayout = headerLayout;
        this.headerBinding = headerBinding;
        this.contentLayout = contentLayout;
        this.contentBinding = contentBinding;
        this.footerBinding = footerBinding;
        this.footerLayout = footerLayout;
        this.panelLayout = panelLayout;
        this.panelBinding = panelBinding;
        this.sidebarLayout = sidebarLayout;
        this.sidebarBinding = sidebarBinding;
        this.bottomLayout = bottomLayout;
        this.bottomBinding = bottomBinding;
        this.summaryLayout = summaryLayout;
        this.summaryBinding = summaryBinding;
        this.listLayout = listLayout;
        this.listBinding = listBinding;
    }

    @NonNull
    public static SettingsPanelBinding bind(@NonNull View rootView) {
        // viewId records which id is being looked up. The nested ifs fall through to the throw
        // with whatever value was set before the failed check, so a missing view5, for example,
        // leaves viewId at R.id.view5.
        int viewId = R.id.view;
        // Each lookup result is cast by generic inference to the type of its local variable. A
        // view of the wrong class under an id therefore throws ClassCastException at the
        // assignment rather than producing null.
        View firstView = ViewBindings.findChildViewById(rootView, R.id.view);
        if (firstView != null) {
            viewId = R.id.view2;
            View secondView = ViewBindings.findChildViewById(rootView, R.id.view2);
            if (secondView != null) {
                viewId = R.id.view3;
                View thirdView = ViewBindings.findChildViewById(rootView, R.id.view3);
                if (thirdView != null) {
                    viewId = R.id.view4;
                    View fourthView = ViewBindings.findChildViewById(rootView, R.id.view4);
                    if (fourthView != null) {
                        viewId = R.id.view5;
                        View fifthView = ViewBindings.findChildViewById(rootView, R.id.view5);
                        if (fifthView != null) {
                            viewId = R.id.view6;
                            View sixthView = ViewBindings.findChildViewById(rootView, R.id.view6);
                            if (sixthView != null) {
                                viewId = R.id.view7;
                                View seventhView = ViewBindings.findChildViewById(rootView, R.id.view7);
                                if (seventhView != null) {
                                    viewId = R.id.widget1;
                                    ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, R.id.widget1);
                                    if (headerLayout != null) {
                                        viewId = R.id.widget;
                                        View headerView = ViewBindings.findChildViewById(rootView, R.id.widget);
                                        if (headerView != null) {
                                            // The child binding is built as soon as its view is
                                            // found. Any exception from SettingsHeaderRowBinding.bind
                                            // leaves this method before the later ids are checked.
                                            SettingsHeaderRowBinding headerBinding = SettingsHeaderRowBinding.bind(headerView);
                                            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.widget2);
                                            if (contentLayout != null) {
                                                viewId = R.id.widget3;
                                                View contentView = ViewBindings.findChildViewById(rootView, R.id.widget3);
                                                if (contentView != null) {
                                                    // ContentRowBinding.bind runs before widget_footer
                                                    // is checked. If a later view is missing, the method
                                                    // throws after this binding has been created, and
                                                    // the binding is dropped.
                                                    ContentRowBinding contentBinding = ContentRowBinding.bind(contentView);
                                                    viewId = R.id.widget_footer;
                                                    View footerView = ViewBindings.findChildViewById(rootView, R.id.widget_footer);
                                                    if (footerView != null) {
                                                        RecyclerContainerBinding footerBinding = RecyclerContainerBinding.bind(footerView);
                                                        viewId = R.id.widget4;
                                                        ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, R.id.widget4);
                                                        if (footerLayout != null) {
                                                            viewId = R.id.widget5;
                                                            ConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, R.id.widget5);
                                                            if (panelLayout != null) {
                                                                viewId = R.id.piece;
                                                                View panelView = ViewBindings.findChildViewById(rootView, R.id.piece);
                                                                if (panelView != null) {
                                                                    // The remaining pairs follow the same pattern:
                                                                    // record the id, look up the layout, record the next
                                                                    // id, look up the nested view and bind it
                                                                    // immediately.
                                                                    PanelRowBinding panelBinding = PanelRowBinding.bind(panelView);
                                                                    viewId = R.id.piece1;
                                                                    ConstraintLayout sidebarLayout = ViewBindings.findChildViewById(rootView, R.id.piece1);
                                                                    if (sidebarLayout != null) {
                                                                        viewId = R.id.piece2;
                                                                        View sidebarView = ViewBindings.findChildViewById(rootView, R.id.piece2);
                                                                        if (sidebarView != null) {
                                                                            SidebarRowBinding sidebarBinding = SidebarRowBinding.bind(sidebarView);
                                                                            viewId = R.id.piece3;
                                                                            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, R.id.piece3);
                                                                            if (bottomLayout != null) {
                                                                                viewId = R.id.piece4;
                                                                                View bottomView = ViewBindings.findChildViewById(rootView, R.id.piece4);
                                                                                if (bottomView != null) {
                                                                                    BottomRowBinding bottomBinding = BottomRowBinding.bind(bottomView);
                                                                                    viewId = R.id.piece5;
                                                                                    ConstraintLayout summaryLayout = ViewBindings.findChildViewById(rootView, R.id.piece5);
                                                                                    if (summaryLayout != null) {
                                                                                        viewId = R.id.piece6;
                                                                                        View summaryView = ViewBindings.findChildViewById(rootView, R.id.piece6);
                                                                                        if (summaryView != null) {
                                                                                            SummaryRowBinding summaryBinding = SummaryRowBinding.bind(summaryView);
                                                                                            viewId = R.id.piece7;
                                                                                            ConstraintLayout listLayout = ViewBindings.findChildViewById(rootView, R.id.piece7);
                                                                                            if (listLayout != null) {
                                                                                                viewId = R.id.piece8;
                                                                                                View listView = ViewBindings.findChildViewById(rootView, R.id.piece8);
                                                                                                // Reaching this branch means all twenty-three
                                                                                                // lookups returned non-null: seven plain views,
                                                                                                // eight layouts and eight nested views.
                                                                                                if (listView != null) {
                                                                                                    // Arguments are evaluated left to right. The root
                                                                                                    // cast runs first, and a root that is not a
                                                                                                    // ConstraintLayout throws ClassCastException before
                                                                                                    // EventWhereLayoutBinding.bind runs.
                                                                                                    return new SettingsPanelBinding(
                                                                                                            (ConstraintLayout) rootView,
                                                                                                            firstView,
                                                                                                            secondView,
                                                                                                            thirdView,
                                                                                                            fourthView,
                                                                                                            fifthView,
                                                                                                            sixthView,
                                                                                                            seventhView,
                                                                                                            headerLayout,
                                                                                                            headerBinding,
                                                                                                            contentLayout,
                                                                                                            contentBinding,
                                                                                                            footerBinding,
                                                                                                            footerLayout,
                                                                                                            panelLayout,
                                                                                                            panelBinding,
                                                                                                            sidebarLayout,
                                                                                                            sidebarBinding,
                                                                                                            bottomLayout,
                                                                                                            bottomBinding,
                                                                                                            summaryLayout,
                                                                                                            summaryBinding,
                                                                                                            listLayout,
                                                                                                            EventWhereLayoutBinding.bind(listView)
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
        // Only reached after a failed check. getResourceName turns the int in viewId into the full
        // resource name used in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
