/*
 * Binds the main_tabs layout: a ConstraintLayout root holding login and signup buttons, a header
 * LinearLayout, a Lottie animation view, a ViewPager and a material TabLayout. inflate and its
 * overload produce the view, and bind resolves the six children in field order before building the
 * holder. Binding fails on the first missing child with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import br.com.obnelia.appmail.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class MainTabsBinding {
    public final Button loginButton;

    public final Button signupButton;

    public final LinearLayout header;

    public final LottieAnimationView animation;

    public final ViewPager pager;

    public final TabLayout tabs;

    private final ConstraintLayout root;

    private MainTabsBinding(ConstraintLayout rootView, Button loginButton, Button signupButton,
            LinearLayout header, LottieAnimationView animation, ViewPager pager, TabLayout tabs) {
        this.root = rootView;
        this.loginButton = loginButton;
        this.signupButton = signupButton;
        this.header = header;
        this.animation = animation;
        this.pager = pager;
        this.tabs = tabs;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent, so nothing is attached and no container layout params are
     * applied.
     */
    public static MainTabsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attach false and attaching afterwards keeps root as the inflated view; with
     * attach true the inflater would return the parent, and bind would then search the wrong tree.
     */
    public static MainTabsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Checks login_button, signup_button, header, animation, pager and tabs in that order. With
     * only tabs absent, all five earlier lookups succeed and the error names tabs.
     */
    public static MainTabsBinding bind(View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.login_button;
            Button loginButton = ViewBindings.findChildViewById(rootView, R.id.login_button);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.signup_button;
            Button signupButton = ViewBindings.findChildViewById(rootView, R.id.signup_button);
            if (signupButton == null) {
                break missingId;
            }

            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, R.id.header);
            if (header == null) {
                break missingId;
            }

            id = R.id.animation;
            LottieAnimationView animation = ViewBindings.findChildViewById(rootView, R.id.animation);
            if (animation == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, R.id.pager);
            if (pager == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, R.id.tabs);
            if (tabs == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root and runs only after all six children are
            // found.
            return new MainTabsBinding((ConstraintLayout) rootView, loginButton, signupButton, header,
                    animation, pager, tabs);
        }
        // Only reached through a break, so id holds the id of the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
