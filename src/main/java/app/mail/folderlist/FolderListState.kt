/*
 * Holds the state that FolderAdapter shares with its row holders. Holders read the folder, the
 * footer state and selection mode from it, and write them back through it.
 */
package app.mail.folderlist

import app.mail.selection.SelectionListener
import br.com.obnelia.appmail.model.Folder
import java.lang.ref.WeakReference

/** What the row holders read and change of the list they are in (FolderAdapter). */
interface FolderListState {
    val folder: Folder
    var state: ListState
    var isSelectionMode: Boolean
    var selectedCount: Int
    var listener: SelectionListener?
    var isLoadingMore: Boolean

    /** The row open in the reader, highlighted while isHighlightEnabled (two-pane). */
    var pendingPosition: Int?
    var isHighlightEnabled: Boolean
    /**
     * Weak reference: get() returns null once the callbacks' owner is collected, so holders must
     * check it before calling.
     */
    val listenerRef: WeakReference<BoxCallbacks?>

    fun isFooter(position: Int): Boolean

    fun countMailItems(): Int
}
