/*
 * Wraps an already inflated view whose ConstraintLayout root contains a WriteListLayout, a
 * ScrollView and an included search bar. There are no inflate methods, so callers inflate the
 * layout themselves and pass its root to bind. bind resolves write_list, scrollView and searchBar
 * in that order and nests a SearchBarBinding over the last.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.controllers.list.WriteListLayout;

import androidx.viewbinding.ViewBindings;

public final class WriteListBinding {

    public final ScrollView scrollView;

    public final SearchBarBinding searchBar;

    public final WriteListLayout writeList;

    private final ConstraintLayout root;

    /**
     * Parameter order (writeList, scrollView, searchBar) differs from field declaration order;
     * bind passes the arguments in this order.
     */
    private WriteListBinding(ConstraintLayout rootView, WriteListLayout writeList,
            ScrollView scrollView, SearchBarBinding searchBar) {
        this.root = rootView;
        this.writeList = writeList;
        this.scrollView = scrollView;
        this.searchBar = searchBar;
    }

    public static WriteListBinding bind(View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.write_list;
            WriteListLayout writeList = ViewBindings.findChildViewById(rootView, R.id.write_list);
            if (writeList == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.searchBar;
            View searchBarView = ViewBindings.findChildViewById(rootView, R.id.searchBar);
            if (searchBarView == null) {
                break missingId;
            }
            // Runs only after write_list and scrollView are found, so their absence is reported
            // before any error from SearchBarBinding.
            SearchBarBinding searchBar = SearchBarBinding.bind(searchBarView);

            // The cast requires a ConstraintLayout root and runs last, after all three children
            // are resolved.
            return new WriteListBinding((ConstraintLayout) rootView, writeList, scrollView,
                    searchBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
