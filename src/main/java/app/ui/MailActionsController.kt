/*
 * Holds what both toolbar menus share: the toolbar, a live view of the shown folder through
 * FolderProvider, and a weak link to the screen that acts on taps. Only onMenuItemSelected must be
 * implemented. The other listener methods do nothing by default, so a screen overrides just the
 * parts its toolbar uses.
 */
package app.ui

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.folder.FolderProvider
import br.com.obnelia.appmail.model.Folder
import java.lang.ref.WeakReference

/**
 * Base of the toolbar menus of the mailbox and the reader (MailMenuController, ReadingToolbarMenu):
 * the toolbar, the folder shown and the screen that carries out the menu's actions, held weakly.
 */
open class MailActionsController(
    val toolbar: Toolbar,
    private val folderProvider: FolderProvider,
    listener: MailActionsListener
) {

    /**
     * Public so subclasses reach the screen through get(). It is null once the screen is
     * collected, so every call must allow for that.
     */
    val listenerRef = WeakReference(listener)

    /** Read on each use, so the menu follows the folder the screen shows now. */
    val currentFolder: Folder?
        get() = folderProvider.getFolder()

    /** The screen behind the menus: it handles the items tapped and the state they change. */
    interface MailActionsListener {
        /** A tapped menu item; true when it was handled. */
        fun onMenuItemSelected(item: MenuItem): Boolean

        fun setDrawerIndicatorEnabled(enabled: Boolean) {}

        fun onSelectionChanged(total: Int, isMailList: Boolean) {}

        // By default, a loading change just shows or hides the indicator, so a screen that
        // overrides only setLoadingVisible still follows loading.
        fun onLoadingChanged(loading: Boolean) {
            setLoadingVisible(loading)
        }

        fun setLoadingVisible(visible: Boolean) {}

        fun onDataChanged() {}

        fun onRequestFinished() {}

        fun onScrollToTopRequested() {}

        fun onRefreshList() {}

        fun onReadToolbarAction() {}
    }
}
