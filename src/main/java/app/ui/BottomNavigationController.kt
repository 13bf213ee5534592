/*
 * Routes taps on the three bottom tabs to the listener by menu id. select lets code mark a tab as
 * chosen without going through that listener, so the bar and the shown content can be kept in
 * step.
 */
package app.ui

import android.view.MenuItem
import br.com.obnelia.appmail.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The mailbox's bottom navigation: mail, contacts, calendar. */
class BottomNavigationController(private val navigationBar: BottomNavigationView, private val listener: Listener) {

    interface Listener {
        fun onMailMenuItem(item: MenuItem)
        fun onContactMenuItem(item: MenuItem)
        fun onCalendarMenuItem(item: MenuItem)
    }

    init {
        navigationBar.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_mail -> listener.onMailMenuItem(item)
                R.id.nav_contacts -> listener.onContactMenuItem(item)
                R.id.nav_calendar -> listener.onCalendarMenuItem(item)
                else -> return@setOnItemSelectedListener false
            }
            // Returning true makes the bar show the tapped tab as selected. Unknown ids return
            // false and leave the selection unchanged.
            true
        }
    }

    /** Marks the tab [menuId] as chosen without reporting it again. */
    fun select(menuId: Int) {
        // Setting isChecked directly does not fire the item-selected listener, so no callback
        // repeats the choice. An id not in the menu is ignored.
        navigationBar.menu.findItem(menuId)?.isChecked = true
    }
}
