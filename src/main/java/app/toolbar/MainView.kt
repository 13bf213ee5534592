/*
 * Implemented by the mailbox screen. The toolbar controllers change its toolbar, title and
 * navigation through these calls alone.
 */
package app.toolbar

import androidx.lifecycle.ViewModelProvider

/** The mailbox screen's title bar and navigation, as its toolbar controllers drive them. */
interface MainView {
    fun showSelectionToolbar()
    fun hideSelectionToolbar()
    fun restoreToolbar()
    /**
     * OrientationPresenter chooses the layout and the toolbar mode from this flag.
     */
    fun isLandscapeTwoPane(): Boolean
    fun updateNavigationIcon()
    fun showBackNavigation()
    fun updateTitle()
    fun clearTitles()
    fun updateAccountSubtitle()
    fun closeDrawerLater()
    fun hideFolderHeader()
    fun showFolderContent()
    fun getViewModelProvider(): ViewModelProvider

    /** The toolbar's back arrow. */
    fun navigateBack()
}
