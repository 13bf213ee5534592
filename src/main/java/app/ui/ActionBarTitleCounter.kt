/*
 * Replaces the action bar title with a running count once the count becomes positive, and puts
 * back the initial title when the count is reset.
 */
package app.ui

import androidx.appcompat.app.ActionBar

class ActionBarTitleCounter(
    private val supportActionBar: ActionBar,
    private val initTitle: String
) {
    private var count = 0
    private var countShown = false

    private fun updateTitleVisible() {
        if (!countShown) {
            countShown = true
        }

        showCount()
    }

    private fun restoreTitle() {
        countShown = false
        supportActionBar.title = initTitle
    }

    private fun showCount() {
        supportActionBar.title = count.toString()
    }

    /**
     * Shows the count even when it drops to zero or below; only resetCount restores the original
     * title.
     */
    fun decrementCount() {
        count--
        showCount()
    }

    fun incrementCount() {
        count++
        if (count > 0) {
            updateTitleVisible()
        }
    }

    fun resetCount() {
        count = 0
        restoreTitle()
    }
}
