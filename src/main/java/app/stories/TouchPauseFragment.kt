/*
 * Base for story pages that pause the parent's progress on touch. On start it asks the parent
 * ProgressControl to save its position. Its touch listener pauses progress on press and resumes it
 * on release, and a press shorter than 300 ms also counts as a click.
 */
package app.stories

import android.view.MotionEvent
import android.view.View
import java.lang.ref.WeakReference

open class TouchPauseFragment : BaseStoriesFragment() {

    val progressControl: ProgressControl?
        get() = parentFragment as? ProgressControl

    override fun onStart() {
        super.onStart()

        progressControl?.savePosition()
    }

    fun createTouchListener(): View.OnTouchListener {
        val fragmentRef = WeakReference(this)
        // Captured by the listener lambda and shared between its down and up events.
        var pressTime = 0L
        return View.OnTouchListener { view, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    pressTime = event.eventTime
                    fragmentRef.get()?.progressControl?.pause()
                    true
                }

                MotionEvent.ACTION_UP -> {
                    val deltaPressTime = event.eventTime - pressTime
                    progressControl?.resume()
                    // For example, a press at 1000 ms released at 1250 ms gives 250 < 300, so it
                    // clicks. A press held for 400 ms only resumes.
                    if (deltaPressTime < MAX_TOUCH_TIME) {
                        view.performClick()
                    }

                    true
                }

                else -> false
            }
        }
    }

    companion object {
        private const val MAX_TOUCH_TIME = 300L
    }
}
