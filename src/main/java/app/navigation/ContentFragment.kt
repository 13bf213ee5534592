/*
 * Base of the mailbox tabs. The host calls the open hooks, and each one does nothing or returns
 * false here, so a tab overrides only the hooks it needs. showTitle and onDestroyView work as a
 * pair: the tab borrows the host's toolbar title, and the host gets it back when the tab's view is
 * destroyed.
 */
package app.navigation

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** A tab of the mailbox screen, as BoxActivity drives it: resume, its menu, the back key, the toolbar tap. */
open class ContentFragment : Fragment() {
    open fun onHostResume() {}

    /** A tapped item of the tab's menu; true when handled. */
    open fun onMenuItemClicked(item: MenuItem): Boolean = false

    /**
     * This is the non-overridable entry the host calls. It only forwards to onMenuItemClicked, so
     * tabs change behaviour there.
     */
    fun handleMenuItem(item: MenuItem): Boolean = onMenuItemClicked(item)

    /** Whether the tab has its own step to undo on back (a detail open over its list). */
    open fun canHandleBack(): Boolean = false

    open fun handleBack() {}

    open fun onToolbarAction() {}

    /** The host's title (the folder's name) while the tab shows its own, given back when the tab goes. */
    private var hostTitle: CharSequence? = null
    private var showsOwnTitle = false

    /** Shows [title] in the host's toolbar until the tab's view goes. */
    protected fun showTitle(title: CharSequence?) {
        val bar = (activity as? AppCompatActivity)?.supportActionBar ?: return
        // The host's title is saved on the first call only. Without this, a second showTitle would
        // save the tab's own title as the one to restore.
        if (!showsOwnTitle) hostTitle = bar.title
        showsOwnTitle = true
        bar.title = title
    }

    override fun onDestroyView() {
        // The flag is reset so that a later view of the same fragment saves the host's title again
        // rather than reusing the old one.
        if (showsOwnTitle) (activity as? AppCompatActivity)?.supportActionBar?.title = hostTitle
        showsOwnTitle = false
        super.onDestroyView()
    }
}
