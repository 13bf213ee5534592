/*
 * Wraps the sheet layout's views: inflate builds the layout without a parent, and bind picks up
 * its root and pager.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import br.com.obnelia.appmail.R

/** Typed view references for sheet: the channels' pager as a bottom sheet. */
class SheetBinding private constructor(val root: CoordinatorLayout, val viewPager: ViewPager2) {
    companion object {
        fun inflate(inflater: LayoutInflater): SheetBinding = bind(inflater.inflate(R.layout.sheet, null, false))

        /**
         * Throws when the root is not a CoordinatorLayout or when no view has the viewPager id.
         */
        fun bind(view: View) = SheetBinding(view as CoordinatorLayout, ViewBindings.findChildViewById(view, R.id.viewPager)!!)
    }
}
