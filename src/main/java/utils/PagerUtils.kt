/*
 * Changes the pager's inner first child, its RecyclerView; if there is none, nothing happens.
 */
package utils

import android.view.View
import androidx.viewpager2.widget.ViewPager2

object PagerUtils {
    /** No overscroll glow at the pager's ends. */
    fun configure(viewPager: ViewPager2) {
        viewPager.getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
    }
}
