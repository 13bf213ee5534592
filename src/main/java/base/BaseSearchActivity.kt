/*
 * Base screen for a search in the toolbar. It sets the toolbar as the action bar with an up arrow
 * and opens the search field at full width. It closes the screen when the field collapses or up is
 * pressed. clearResults shows the loading state, and onLoadingFinished ends it through the
 * subclass's hideLoadingOnMain.
 */
package base

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import app.mail.base.BaseMailActivity
import br.com.obnelia.appmail.R

/**
 * A screen around a search field in its toolbar: the field takes the whole toolbar, and closing it
 * (or the up button) closes the screen.
 */
abstract class BaseSearchActivity : BaseMailActivity(), SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {

    abstract fun closeScreen()

    /** Ends the loading state; runs on the main thread. */
    abstract fun hideLoadingOnMain()

    /** Called from any thread when a search has finished. */
    open fun onLoadingFinished() {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread { hideLoadingOnMain() }
    }

    fun setupToolbar(title: String, subTitle: String, toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            this.title = title
            subtitle = subTitle
            setDisplayHomeAsUpEnabled(true)
        }
    }

    fun setupSearchView(searchView: SearchView?) {
        searchView?.apply {
            // Int.MAX_VALUE removes the width cap so the field can fill the toolbar. A null view
            // is ignored.
            maxWidth = Int.MAX_VALUE
            isIconified = false
        }
    }

    /** Shows the progress that stands in for the results while a new search runs; hideLoading ends it. */
    fun clearResults() {
        showLoading(getString(R.string.search_loading))
    }

    /** The progress of a search in flight, or null when none is shown. */
    fun getProgressView(): View? = loadingDialog?.takeIf { it.isShowing }?.window?.decorView

    override fun onMenuItemActionExpand(item: MenuItem): Boolean = true

    /**
     * Returning true lets the collapse happen, and the screen is closed as well.
     */
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        closeScreen()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            closeScreen()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
