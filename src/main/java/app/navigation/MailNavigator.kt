/*
 * Swaps the fragment in the mailbox screen's content frame between a folder's list, contacts and
 * calendar. setup must run first, because it stores the activity weakly and the frame's id that
 * every later transaction and lookup uses. Each show replaces the frame's fragment at once. The
 * get methods read back whatever is in the frame and return null when it is another kind.
 */
package app.navigation

import androidx.fragment.app.FragmentActivity
import app.ui.binding.MailboxAppBarBinding
import br.com.obnelia.appmail.model.Folder
import calendar.ui.CalendarFragment
import java.lang.ref.WeakReference

/** Puts the mailbox screen's tab (a folder's list, contacts, calendar) in its content frame. */
class MailNavigator {

    /**
     * Held weakly so the navigator does not keep a finished activity. Once the activity is gone,
     * show and clear do nothing and the getters return null.
     */
    private var activityRef = WeakReference<FragmentActivity>(null)
    private var containerId = 0

    fun setup(activity: FragmentActivity, appBar: MailboxAppBarBinding) {
        activityRef = WeakReference(activity)
        // Every replace and findFragmentById targets this id. Before setup it is 0, so no frame is
        // found.
        containerId = appBar.includeContentBox.frame.id
    }

    /** The folder's list; each call shows it anew (a first page from the server). */
    fun showList(type: MailListType, folder: Folder) {
        show(if (type == MailListType.BOX) BoxFragment.newInstance(folder) else fragmentFor(type))
    }

    fun showList(type: MailListType) {
        show(fragmentFor(type))
    }

    fun clear() {
        val manager = activityRef.get()?.supportFragmentManager ?: return
        current()?.let { manager.beginTransaction().remove(it).commitNowAllowingStateLoss() }
    }

    fun getBoxFragment(): BoxFragment? = current() as? BoxFragment

    fun getCalendarFragment(): CalendarFragment? = current() as? CalendarFragment

    /** The contacts tab, which reads a contact's mails over its list. */
    fun getContactsFragment(): ContactsFragment? = current() as? ContactsFragment

    private fun fragmentFor(type: MailListType): ContentFragment = when (type) {
        MailListType.CALENDAR -> CalendarFragment()
        MailListType.CONTACT -> ContactsFragment()
        // BOX throws IllegalStateException here, so the one-argument showList must only be given
        // CONTACT or CALENDAR.
        MailListType.BOX -> error("a folder's list needs its folder")
    }

    private fun current(): ContentFragment? =
        activityRef.get()?.supportFragmentManager?.findFragmentById(containerId) as? ContentFragment

    private fun show(fragment: ContentFragment) {
        val activity = activityRef.get() ?: return
        // No transaction is made on an activity that is finishing or destroyed, so a late call is
        // silently dropped.
        if (activity.isFinishing || activity.isDestroyed) return
        // The commit is synchronous, so current() sees the new fragment right after this returns.
        // Allowing state loss lets it run after the activity has saved its state.
        activity.supportFragmentManager.beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss()
    }
}
