/*
 * animateHide shrinks a view to zero scale and then sets it GONE; animateShow makes it visible
 * first and grows it back to full scale.
 */
package app.util

import android.view.View

fun View.animateHide() {
    animate()
        .scaleY(0f)
        .scaleX(0f)
        .withEndAction {
            hideView()
        }
        .start()
}

private fun View.hideView() {
    visibility = View.GONE
}

fun View.animateShow() {
    visibility = View.VISIBLE
    animate()
        .scaleY(1f)
        .scaleX(1f)
        .start()
}
