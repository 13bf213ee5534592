/*
 * Maps seven screen modes onto the mail toolbar, the reading toolbar and the navigation drawer.
 * Each setMode call first enables the drawer indicator. It then shows the reading toolbar and
 * divider only in landscape, picks the mail menu mode, and in landscape sets the reading menu. The
 * drawer is locked closed in every selection mode and in portrait reading. Only PORTRAIT_READ
 * turns the indicator back off. The two menu controllers are created here and share the same
 * folder provider and listener.
 */
package app.ui

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import app.folder.FolderProvider
import java.lang.ref.WeakReference

class ToolbarModeManager(
    boxToolbar: Toolbar,
    readToolbar: Toolbar,
    private val toolbarDivider: View,
    folderProvider: FolderProvider,
    listener: MailActionsController.MailActionsListener,
    private val drawerLayout: DrawerLayout,
) {

    /**
     * Portrait modes hide the reading toolbar; in landscape it is shown with a blank menu unless a
     * message is being read.
     */
    enum class ToolbarMode {
        PORTRAIT,
        PORTRAIT_SELECT,
        PORTRAIT_READ,
        LANDSCAPE,
        LANDSCAPE_SELECT,
        LANDSCAPE_READ,
        LANDSCAPE_READ_SELECT,
    }

    private val mailMenu = MailMenuController(boxToolbar, folderProvider, listener)
    private val readingMenu = ReadingToolbarMenu(readToolbar, folderProvider, listener)

    /**
     * Held weakly, so the indicator calls are skipped once the listener is gone.
     */
    private val listenerRef = WeakReference(listener)

    private fun setToolbarsVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        // Only the reading toolbar and the divider are toggled; the mail toolbar's visibility is
        // not touched here.
        readingMenu.toolbar.visibility = visibility
        toolbarDivider.visibility = visibility
    }

    private fun lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    private fun unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    fun resetMenus() {
        mailMenu.resetToBoxMode()
        readingMenu.resetMenu()
    }

    fun inflateMenus() {
        // The menus are inflated once; inflating again would add every item a second time.
        if (mailMenu.toolbar.menu.size() > 0) return
        mailMenu.setupMenu()
        readingMenu.inflateMenu()
    }

    fun setMode(mode: ToolbarMode) {
        // Enabled at the start so leaving PORTRAIT_READ restores the indicator; PORTRAIT_READ
        // disables it again below.
        listenerRef.get()?.setDrawerIndicatorEnabled(true)

        when (mode) {
            ToolbarMode.PORTRAIT -> {
                setToolbarsVisible(false)
                mailMenu.applyMode(MailMenuController.MenuMode.BOX)
                unlockDrawer()
            }

            ToolbarMode.PORTRAIT_SELECT -> {
                setToolbarsVisible(false)
                mailMenu.applyMode(MailMenuController.MenuMode.SELECT)
                lockDrawer()
            }

            ToolbarMode.PORTRAIT_READ -> {
                setToolbarsVisible(false)
                mailMenu.applyMode(MailMenuController.MenuMode.READ)
                lockDrawer()
                listenerRef.get()?.setDrawerIndicatorEnabled(false)
            }

            ToolbarMode.LANDSCAPE -> {
                setToolbarsVisible(true)
                mailMenu.applyMode(MailMenuController.MenuMode.BOX)
                readingMenu.updateMenuForMode(ReadingToolbarMenu.ToolbarMode.BLANK)
                unlockDrawer()
            }

            ToolbarMode.LANDSCAPE_SELECT -> {
                setToolbarsVisible(true)
                mailMenu.applyMode(MailMenuController.MenuMode.SELECT)
                readingMenu.updateMenuForMode(ReadingToolbarMenu.ToolbarMode.BLANK)
                lockDrawer()
            }

            ToolbarMode.LANDSCAPE_READ -> {
                setToolbarsVisible(true)
                // Reading in landscape keeps the mail menu in box mode with an unlocked drawer,
                // while the reading toolbar switches to its READ menu.
                mailMenu.applyMode(MailMenuController.MenuMode.BOX)
                readingMenu.updateMenuForMode(ReadingToolbarMenu.ToolbarMode.READ)
                unlockDrawer()
            }

            ToolbarMode.LANDSCAPE_READ_SELECT -> {
                setToolbarsVisible(true)
                mailMenu.applyMode(MailMenuController.MenuMode.SELECT)
                readingMenu.updateMenuForMode(ReadingToolbarMenu.ToolbarMode.READ)
                lockDrawer()
            }
        }
    }
}
