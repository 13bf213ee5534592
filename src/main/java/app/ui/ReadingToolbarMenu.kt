/*
 * Shows and hides the reading toolbar's menu items by mode and folder, and passes item clicks on
 * to the listener. inflateMenu must run first, because it fills the id-to-item map that
 * updateMenuForMode walks; any mode change before that affects nothing.
 */
package app.ui

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.webview.UOWebView
import network.NetworkStatusChecker
import app.folder.FolderProvider

internal class ReadingToolbarMenu(
    toolbar: Toolbar,
    folderProvider: FolderProvider,
    listener: MailActionsController.MailActionsListener
) : MailActionsController(toolbar, folderProvider, listener) {

    /**
     * Filled only by inflateMenu and keyed by menu item id.
     */
    private val menuItems = mutableMapOf<Int, MenuItem>()

    fun resetMenu() = updateMenuForMode(ToolbarMode.BLANK)

    /**
     * In READ mode every item is shown first, then spam and not-spam flip by folder, and outbox or
     * draft hides everything. The dark and light mode items are set last, so they follow
     * force-dark support and the network even in outbox or draft.
     */
    fun updateMenuForMode(mode: ToolbarMode) {
        when (mode) {
            ToolbarMode.BLANK -> menuItems.forEach { it.value.isVisible = false }
            ToolbarMode.READ -> {
                menuItems.forEach { it.value.isVisible = true }

                val isSpamFolder = currentFolder?.folderType == Folder.FolderType.SPAM.value
                menuItems[R.id.menu_action_spam]?.isVisible = !isSpamFolder
                menuItems[R.id.menu_action_not_spam]?.isVisible = isSpamFolder
                if (currentFolder?.isOutboxOrDraft() == true) {
                    menuItems.forEach { it.value.isVisible = false }
                }

                // Regra da ferramenta "Modo Escuro"
                val isDarkModeToolVisible = UOWebView.isForceDarkEnabled() && NetworkStatusChecker().isAvailable()
                menuItems[R.id.menu_action_to_light_mode]?.isVisible = isDarkModeToolVisible
                menuItems[R.id.menu_action_to_dark_mode]?.isVisible = isDarkModeToolVisible
            }
        }
    }

    fun inflateMenu() {
        toolbar.inflateMenu(R.menu.reading_menu)

        menuItems[R.id.menu_action_reply] = toolbar.menu.findItem(R.id.menu_action_reply)
        menuItems[R.id.menu_action_delete] = toolbar.menu.findItem(R.id.menu_action_delete)
        menuItems[R.id.menu_action_unread] = toolbar.menu.findItem(R.id.menu_action_unread)
        menuItems[R.id.menu_action_not_spam] = toolbar.menu.findItem(R.id.menu_action_not_spam)
        menuItems[R.id.menu_action_spam] = toolbar.menu.findItem(R.id.menu_action_spam)
        menuItems[R.id.menu_action_move_to] = toolbar.menu.findItem(R.id.menu_action_move_to)
        menuItems[R.id.menu_action_to_dark_mode] = toolbar.menu.findItem(R.id.menu_action_to_dark_mode)
        menuItems[R.id.menu_action_to_light_mode] = toolbar.menu.findItem(R.id.menu_action_to_light_mode)
        menuItems[R.id.menu_action_print] = toolbar.menu.findItem(R.id.menu_action_print)
    }

    init {
        toolbar.setOnMenuItemClickListener { handleToolbarItem(this, it) }
    }

    private companion object {
        /**
         * Returns false, leaving the click unhandled, when the listener is gone.
         */
        private fun handleToolbarItem(
            menu: ReadingToolbarMenu, item: MenuItem
        ) = menu.listenerRef.get()?.onMenuItemSelected(item) ?: false
    }

    internal enum class ToolbarMode {
        BLANK, READ
    }
}
