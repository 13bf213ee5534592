package app.drawer

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

/** The mailbox toolbar's drawer icon; it tells the screen when the drawer opens, closes or moves. */
class DrawerToggle(
    activity: Activity,
    drawerLayout: DrawerLayout,
    toolbar: Toolbar,
    @StringRes openRes: Int,
    @StringRes closeRes: Int,
    private val listener: Listener
) : ActionBarDrawerToggle(activity, drawerLayout, toolbar, openRes, closeRes) {

    interface Listener {
        fun onDrawerOpened()
        fun onDrawerClosed()
        fun onDrawerStateChanged()
    }

    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
        listener.onDrawerOpened()
    }

    override fun onDrawerClosed(drawerView: View) {
        super.onDrawerClosed(drawerView)
        listener.onDrawerClosed()
    }

    override fun onDrawerStateChanged(newState: Int) {
        super.onDrawerStateChanged(newState)
        listener.onDrawerStateChanged()
    }
}
