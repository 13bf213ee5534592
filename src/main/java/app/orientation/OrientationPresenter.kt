/*
 * Reads the reading state from a weakly held BoxStatusAccess, and the two-pane flag from the box
 * when the box is also a MainView. bind applies that state to the views' visibility and row
 * highlighting, and the two toolbar-mode methods map the same state to a mode. bind must come
 * first: until then the box is null and reading counts as false.
 */
package app.orientation

import android.view.View
import app.box.BoxStatusAccess
import app.toolbar.MainView
import app.ui.MailListController
import app.ui.ToolbarModeManager.ToolbarMode
import app.ui.binding.MailboxAppBarBinding
import br.com.obnelia.appmail.model.Folder
import java.lang.ref.WeakReference

/**
 * Lays the mailbox out for its orientation: the list, the reader over it
 * (portrait) or beside it (landscape two-pane), and the toolbar mode that goes with them.
 */
class OrientationPresenter {

    private var boxRef = WeakReference<BoxStatusAccess>(null)

    /**
     * This is false when no box is bound or the box has been collected.
     */
    private val isReading: Boolean
        get() = boxRef.get()?.isReading == true

    fun bind(controller: MailListController?, box: BoxStatusAccess, appBar: MailboxAppBarBinding, folder: Folder?) {
        boxRef = WeakReference(box)
        // A box that is not a MainView is laid out as portrait.
        val twoPane = (box as? MainView)?.isLandscapeTwoPane() == true
        val content = appBar.includeContentBox
        content.readConstraint.visibility = if (isReading) View.VISIBLE else View.GONE
        // The list frame hides only while reading in portrait. For example, reading in two-pane
        // keeps both the reader and the frame visible.
        content.frame.visibility = if (isReading && !twoPane) View.GONE else View.VISIBLE
        // Row highlighting is enabled only in two-pane.
        controller?.adapter?.isHighlightEnabled = twoPane
    }

    fun defaultToolbarMode(offline: Boolean, connected: Boolean, view: MainView): ToolbarMode = when {
        view.isLandscapeTwoPane() -> if (isReading) ToolbarMode.LANDSCAPE_READ else ToolbarMode.LANDSCAPE
        isReading -> ToolbarMode.PORTRAIT_READ
        else -> ToolbarMode.PORTRAIT
    }

    fun selectionToolbarMode(offline: Boolean, connected: Boolean, hasConfigAccounts: Boolean, view: MainView): ToolbarMode = when {
        // Portrait has a single selection mode whether or not a mail is open. Landscape splits on
        // reading.
        !view.isLandscapeTwoPane() -> ToolbarMode.PORTRAIT_SELECT
        isReading -> ToolbarMode.LANDSCAPE_READ_SELECT
        else -> ToolbarMode.LANDSCAPE_SELECT
    }
}
