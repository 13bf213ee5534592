/*
 * Plays a single Lottie asset in fixed 30-frame windows, one window per onboarding page.
 */
package onboarding

import com.airbnb.lottie.LottieAnimationView

/**
 * The onboarding's animation: one composition (assets/onboarding.json) with a part of
 * [FRAMES_PER_PAGE] frames for each page.
 */
class OnBoardingAnimationController(private val view: LottieAnimationView) {

    init {
        view.setAnimation(ASSET)
    }

    /** Plays the page's part; with [play] false (a permission dialog is up) it holds on its first frame. */
    fun playPage(page: Int, play: Boolean) {
        // For example, page 2 limits playback to frames 60 through 90.
        view.setMinAndMaxFrame(page * FRAMES_PER_PAGE, (page + 1) * FRAMES_PER_PAGE)
        if (play) view.playAnimation() else view.pauseAnimation()
    }

    /**
     * Continues from the paused frame within the current window.
     */
    fun resume() = view.resumeAnimation()

    private companion object {
        const val ASSET = "onboarding.json"
        const val FRAMES_PER_PAGE = 30
    }
}
