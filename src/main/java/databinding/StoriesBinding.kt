/*
 * Wraps the stories layout: inflate builds it without a parent, and bind finds the pager and
 * indicator under the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import br.com.obnelia.app.mail.newsletter.ui.customs.NavigationStoriesIndicator
import br.com.obnelia.appmail.R

/** Typed view references for stories: a channel's pager under its progress indicator. */
class StoriesBinding private constructor(
    val root: FrameLayout,
    val viewPager: ViewPager2,
    val indicator: NavigationStoriesIndicator,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): StoriesBinding = bind(inflater.inflate(R.layout.stories, null, false))

        /**
         * The cast fails unless the root is a FrameLayout, and each !! throws when its id is
         * missing, so a binding always holds all three views.
         */
        fun bind(view: View) = StoriesBinding(
            view as FrameLayout,
            ViewBindings.findChildViewById(view, R.id.viewPager)!!,
            ViewBindings.findChildViewById(view, R.id.indicator)!!,
        )
    }
}
