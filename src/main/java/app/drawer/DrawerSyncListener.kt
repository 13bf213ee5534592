package app.drawer

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/** Moves the screen's content along with the drawer as it slides open. */
class DrawerSyncListener(private val content: View) : DrawerLayout.SimpleDrawerListener() {
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        content.translationX = drawerView.width * slideOffset
    }
}
