/*
 * Binds a drawer screen whose root is a DrawerLayout holding an app bar, a collapsing toolbar, a
 * navigation view and a recycler list, plus two nested layouts wrapped by MailboxAppBarBinding and
 * AppBarBinding. Callers either inflate R.layout.drawer_main through one of the two inflate
 * methods, which both end in bind, or call bind on a view that already exists. bind walks the ids
 * in a fixed order and builds each nested binding as soon as its view is found. It then passes
 * everything to the private constructor, and the first missing view ends the walk with a
 * NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;

import androidx.viewbinding.ViewBindings;

public final class DrawerMainBinding {
    /**
     * Same object as drawerView, because bind passes the cast root to the constructor twice, once
     * for each field.
     */
    @NonNull
    private final DrawerLayout rootView;

    /**
     * Looked up among the root's children under R.id.app. It is therefore a view inside the root,
     * distinct from rootView and drawerView.
     */
    @NonNull
    public final DrawerLayout drawer;

    @NonNull
    public final MailboxAppBarBinding appBarBinding;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * The root view cast to DrawerLayout, which is the same reference that getRoot returns.
     */
    @NonNull
    public final DrawerLayout drawerView;

    @NonNull
    public final AppBarBinding navHeaderBinding;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final NavigationView navigationView;

    @NonNull
    public final RecyclerView recyclerView;

    private DrawerMainBinding(
            @NonNull DrawerLayout rootView,
            @NonNull DrawerLayout drawer,
            @NonNull MailboxAppBarBinding appBarBinding,
            @NonNull ConstraintLayout contentLayout,
            @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull DrawerLayout drawerView,
            @NonNull AppBarBinding navHeaderBinding,
            @NonNull AppBarLayout appBar,
            @NonNull NavigationView navigationView,
            @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.drawer = drawer;
        this.appBarBinding = appBarBinding;
        this.contentLayout = contentLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.drawerView = drawerView;
        this.navHeaderBinding = navHeaderBinding;
        this.appBar = appBar;
        this.navigationView = navigationView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and is not attached
     * anywhere.
     */
    @NonNull
    public static DrawerMainBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DrawerMainBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params suited to it, while false keeps the
        // view detached. Attaching, when requested, happens only through the explicit addView
        // below.
        View rootView = layoutInflater.inflate(R.layout.drawer_main, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        // bind runs after any addView, so a missing child throws only after the root has already
        // been added to parent.
        return bind(rootView);
    }

    @NonNull
    public static DrawerMainBinding bind(@NonNull View rootView) {
        // Each step sets viewId before calling findChildViewById, so when a lookup returns null
        // the nested ifs fall through to the throw with that step's id still recorded.
        int viewId = R.id.app;
        DrawerLayout drawer = ViewBindings.findChildViewById(rootView, R.id.app);
        if (drawer != null) {
            viewId = R.id.vaultView;
            View appBarView = ViewBindings.findChildViewById(rootView, R.id.vaultView);
            if (appBarView != null) {
                // The nested app bar is bound at once, before the later ids are looked up. An
                // exception inside MailboxAppBarBinding.bind therefore surfaces ahead of any
                // missing-view error further down.
                MailboxAppBarBinding appBarBinding = MailboxAppBarBinding.bind(appBarView);
                viewId = R.id.chartComponent;
                ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.chartComponent);
                if (contentLayout != null) {
                    viewId = R.id.roundPanel;
                    CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, R.id.roundPanel);
                    if (collapsingToolbar != null) {
                        // The root cast happens mid-chain, after four successful lookups. A root
                        // that is not a DrawerLayout throws ClassCastException here rather than
                        // the missing-view error.
                        DrawerLayout drawerView = (DrawerLayout) rootView;
                        viewId = R.id.uNav;
                        View navHeaderView = ViewBindings.findChildViewById(rootView, R.id.uNav);
                        if (navHeaderView != null) {
                            AppBarBinding navHeaderBinding = AppBarBinding.bind(navHeaderView);
                            viewId = R.id.toolView;
                            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.toolView);
                            if (appBar != null) {
                                viewId = R.id.cNav;
                                NavigationView navigationView = ViewBindings.findChildViewById(rootView, R.id.cNav);
                                if (navigationView != null) {
                                    viewId = R.id.piece64;
                                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.piece64);
                                    if (recyclerView != null) {
                                        // drawerView appears twice in this call, filling both the
                                        // private root field and the public drawerView field.
                                        return new DrawerMainBinding(
                                                drawerView,
                                                drawer,
                                                appBarBinding,
                                                contentLayout,
                                                collapsingToolbar,
                                                drawerView,
                                                navHeaderBinding,
                                                appBar,
                                                navigationView,
                                                recyclerView
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
