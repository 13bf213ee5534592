/*
 * Drives which actions the mail toolbar shows. All three menu resources are inflated into one
 * toolbar menu, the relevant items are sorted into three maps, and applyMode flips their
 * visibility for list, selection or reading mode, refined by currentFolder from
 * MailActionsController. setupMenu must run before any applyMode call, because until then the maps
 * are empty and a mode change touches nothing. Item clicks are forwarded to the listener held by
 * the base class.
 */
package app.ui

import app.folder.FolderProvider
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.webview.UOWebView
import network.NetworkStatusChecker

/**
 *
 * Controls the inflation and visibility of menu items for the mail reading toolbar,
 * depending on the current mode (list, selection or reading).
 *
 */

class MailMenuController(
    toolbar: Toolbar,
    folderProvider: FolderProvider,
    listener: MailActionsController.MailActionsListener
) : MailActionsController(toolbar, folderProvider, listener) {

    /**
     * Items shown while browsing a folder. Like the two maps below, it is keyed by menu item id,
     * filled only in setupMenu and read by applyMode.
     */
    private val boxItems = mutableMapOf<Int, MenuItem>()
    private val selectItems = mutableMapOf<Int, MenuItem>()
    private val readItems = mutableMapOf<Int, MenuItem>()

    /**
     * Estados possíveis do menu.
     */
    enum class MenuMode {
        BOX, SELECT, READ
    }

    init {
        // Clicks go to the listener through the base class's reference, and when none is available
        // the click is reported as not handled.
        toolbar.setOnMenuItemClickListener { item ->
            listenerRef.get()?.onMenuItemSelected(item) ?: false
        }
    }

    /**
     * Retorna o menu ao estado padrão (modo CAIXA).
     */
    fun resetToBoxMode() {
        // Same as applyMode(BOX), so it has no effect before setupMenu has filled the maps.
        applyMode(MenuMode.BOX)
    }

    /**
     * Inflar os menus e mapear os itens relevantes.
     */
    fun setupMenu() {
        // The three menus are inflated into the same menu, so all items exist together and the
        // modes differ only by visibility.
        toolbar.inflateMenu(R.menu.base_menu)
        toolbar.inflateMenu(R.menu.selection_menu_items)
        toolbar.inflateMenu(R.menu.reading_menu_items)

        val menu = toolbar.menu

        // Mapear itens por categoria
        boxItems[R.id.menu_item_search] = menu.findItem(R.id.menu_item_search)

        selectItems[R.id.action_delete] = menu.findItem(R.id.action_delete)
        selectItems[R.id.action_no_spam] = menu.findItem(R.id.action_no_spam)
        selectItems[R.id.select_menu_item_mark_as_priority] =
            menu.findItem(R.id.select_menu_item_mark_as_priority)
        selectItems[R.id.action_add_contact] = menu.findItem(R.id.action_add_contact)
        selectItems[R.id.select_menu_item_move_to_parents_folder] =
            menu.findItem(R.id.select_menu_item_move_to_parents_folder)
        selectItems[R.id.select_menu_item_move_to_topics] =
            menu.findItem(R.id.select_menu_item_move_to_topics)
        selectItems[R.id.select_menu_item_move_to_all_mails] =
            menu.findItem(R.id.select_menu_item_move_to_all_mails)
        selectItems[R.id.select_menu_item_favorite] =
            menu.findItem(R.id.select_menu_item_favorite)

        readItems[R.id.menu_item_login_spam] = menu.findItem(R.id.menu_item_login_spam)
        readItems[R.id.menu_item_move_to_parents_folder] =
            menu.findItem(R.id.menu_item_move_to_parents_folder)
        readItems[R.id.menu_item_move_to_topics] = menu.findItem(R.id.menu_item_move_to_topics)
        readItems[R.id.menu_item_mark_as_priority] = menu.findItem(R.id.menu_item_mark_as_priority)
        readItems[R.id.action_move_emote_message] = menu.findItem(R.id.action_move_emote_message)
        readItems[R.id.menu_item_move_to_all_mails] = menu.findItem(R.id.menu_item_move_to_all_mails)
        readItems[R.id.select_menu_item_delete] = menu.findItem(R.id.select_menu_item_delete)
        readItems[R.id.action_report_spam] = menu.findItem(R.id.action_report_spam)
        readItems[R.id.menu_item_move_to_folders_created] =
            menu.findItem(R.id.menu_item_move_to_folders_created)

        // Starts in list mode so selection and reading items are hidden right after inflation.
        applyMode(MenuMode.BOX)
    }

    /**
     * Alterna o modo do menu com base no contexto atual.
     */
    fun applyMode(mode: MenuMode) {
        when (mode) {
            MenuMode.BOX -> {
                boxItems.forEach { (_, item) -> item.isVisible = true }
                selectItems.forEach { (_, item) -> item.isVisible = false }
                readItems.forEach { (_, item) -> item.isVisible = false }

                // Ocultar pesquisa se estiver em uma pasta de rascunho ou outbox
                boxItems[R.id.menu_item_search]?.isVisible =
                    currentFolder?.isOutboxOrDraft() != true
            }

            MenuMode.SELECT -> {
                boxItems.forEach { (_, item) -> item.isVisible = false }
                selectItems.forEach { (_, item) -> item.isVisible = true }
                readItems.forEach { (_, item) -> item.isVisible = false }

                // The steps run in order and later ones win: show everything, adjust by spam, then
                // let draft and outbox hide more. In a non-spam draft folder, for example,
                // priority is hidden, no-spam is shown and then hidden again, and only favorite
                // stays visible.
                val isSpamFolder = currentFolder?.folderType == Folder.FolderType.SPAM.value
                val isFolderDraft = currentFolder?.isDraft() == true
                val isFolderOutBox = currentFolder?.isOutbox() == true

                // Ajustar visibilidade conforme a pasta atual
                selectItems[R.id.select_menu_item_mark_as_priority]?.isVisible = isSpamFolder
                selectItems[R.id.action_no_spam]?.isVisible = !isSpamFolder

                if (isFolderDraft) {
                    val mapExceptFavorite =
                        selectItems.filterKeys { it != R.id.select_menu_item_favorite }
                    mapExceptFavorite.forEach { (_, item) -> item.isVisible = false }
                }

                // Outbox overrides every earlier step, favorite included.
                if (isFolderOutBox) {
                    selectItems.forEach { (_, item) -> item.isVisible = false }
                }
            }

            MenuMode.READ -> {
                // For an outbox only selection items are hidden, and list and reading items keep
                // whatever visibility the previous mode left.
                if (currentFolder?.isOutbox() == true) {
                    selectItems.forEach { (_, item) -> item.isVisible = false }
                } else {
                    boxItems.forEach { (_, item) -> item.isVisible = false }
                    selectItems.forEach { (_, item) -> item.isVisible = false }
                    readItems.forEach { (_, item) -> item.isVisible = true }

                    // Priority marking appears only in spam folders, and the emote move appears
                    // only outside them.
                    val isSpamFolder = currentFolder?.folderType == Folder.FolderType.SPAM.value
                    readItems[R.id.menu_item_mark_as_priority]?.isVisible = isSpamFolder
                    readItems[R.id.action_move_emote_message]?.isVisible = !isSpamFolder
                }

                // Computed for both branches and applied last, so report-spam and delete show only
                // when forced dark rendering is on and the network is connected. This overrides
                // the show-all above, and if either condition is false both items are hidden.
                val isDarkModeToolVisible =
                    UOWebView.isForceDarkEnabled() && NetworkStatusChecker().isConnected
                readItems[R.id.action_report_spam]?.isVisible = isDarkModeToolVisible
                readItems[R.id.select_menu_item_delete]?.isVisible = isDarkModeToolVisible
            }
        }
    }
}
