/*
 * Shrinks pages entering from the right. For positions 0 to 1 the scale is max(0.8, 1 − position),
 * so 0.1 gives 0.9 and 0.5 gives 0.8. Other positions are left unchanged.
 */
package app.stories

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

internal class ZoomOutPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        when {
            position !in 0.0..1.0 -> return
            else -> {
                page.scaleX = 0.8f.coerceAtLeast(1f - abs(position))
                page.scaleY = 0.8f.coerceAtLeast(1f - abs(position))
            }
        }
    }

    companion object
}
