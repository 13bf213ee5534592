package app.navigation

import android.view.MenuItem
import androidx.fragment.app.Fragment

/** A tab of the mailbox screen, as BoxActivity drives it: resume, its menu, the back key, the toolbar tap. */
open class ContentFragment : Fragment() {
    open fun onHostResume() {}

    /** A tapped item of the tab's menu; true when handled. */
    open fun onMenuItemClicked(item: MenuItem): Boolean = false

    fun handleMenuItem(item: MenuItem): Boolean = onMenuItemClicked(item)

    /** Whether the tab has its own step to undo on back (a detail open over its list). */
    open fun canHandleBack(): Boolean = false

    open fun handleBack() {}

    open fun onToolbarAction() {}
}
