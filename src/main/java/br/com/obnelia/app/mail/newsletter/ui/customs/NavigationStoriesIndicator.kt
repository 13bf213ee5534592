/*
 * A View that draws one bar per story and fills the current bar from a tick it posts to itself.
 * Every 50 ms progress grows by TICK / SEGMENT_DURATION, so a segment fills in 5 seconds. On full
 * it moves to the next segment and tells the listener the index; after the last segment it resets
 * and reports that the stories are finished. Set segmentCount before setCurrentSegment, since the
 * index is clamped to the count at that moment. Pause and resume stop and restart the tick without
 * losing the filled part.
 */
package br.com.obnelia.app.mail.newsletter.ui.customs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment

/** The segmented progress over a channel's stories: one segment a story, the current one filling over time. */
class NavigationStoriesIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface OnSegmentChangedListener {
        fun onSegmentChanged(segmentIndex: Int)

        fun onStoriesFinished()
    }

    var segmentCount = 0
        private set
    var currentSegment = 0
        private set
    /** The current segment's filled part, 0..1. */
    var progress = 0f
        private set

    private var listener: OnSegmentChangedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var color = Color.WHITE
    private var running = false
    /**
     * Each tick adds 50 / 5000 = 0.01, so one segment takes about 100 ticks.
     */
    private val tick = object : Runnable {
        override fun run() {
            // A channel that the pager keeps started beside the shown one waits at its story's start until it is shown.
            progress = if (findFragment<Fragment>().isResumed) progress + TICK.toFloat() / SEGMENT_DURATION else 0f
            invalidate()
            if (progress >= 1f) nextSegment() else postDelayed(this, TICK)
        }
    }

    fun setOnSegmentChanged(listener: OnSegmentChangedListener?) {
        this.listener = listener
    }

    fun setTheme(color: Int) {
        this.color = color
        invalidate()
    }

    fun setSegmentCount(count: Int) {
        segmentCount = count
        invalidate()
    }

    fun setCurrentSegment(index: Int) {
        // For example, a count of 3 with index 7 gives 2, and a count of 0 gives 0. The segment
        // then starts again from empty.
        currentSegment = index.coerceIn(0, maxOf(segmentCount - 1, 0))
        startProgress()
    }

    fun startProgress() {
        resetProgress()
        resumeProgress()
    }

    fun pauseProgress() {
        running = false
        removeCallbacks(tick)
    }

    fun resumeProgress() {
        // The guard keeps a single tick in the queue. A second resume would otherwise post another
        // tick and fill the segment twice as fast.
        if (running) return
        running = true
        postDelayed(tick, TICK)
    }

    fun resetProgress() {
        pauseProgress()
        progress = 0f
        invalidate()
    }

    fun nextSegment() {
        if (currentSegment + 1 >= segmentCount) {
            resetProgress()
            listener?.onStoriesFinished()
            return
        }
        moveTo(currentSegment + 1)
    }

    /**
     * At segment 0 this restarts segment 0 and still calls onSegmentChanged(0).
     */
    fun previousSegment() = moveTo(maxOf(currentSegment - 1, 0))

    private fun moveTo(index: Int) {
        currentSegment = index
        listener?.onSegmentChanged(index)
        startProgress()
    }

    override fun onDraw(canvas: Canvas) {
        if (segmentCount == 0) return
        val gap = 4 * resources.displayMetrics.density
        // The local width shadows the view's width, which is read only on the right-hand side. For
        // example, a 300 px view with 3 segments and density 2 (an 8 px gap) gives (300 − 16) / 3
        // ≈ 94.7 px per bar.
        val width = (width - gap * (segmentCount - 1)) / segmentCount
        for (i in 0 until segmentCount) {
            val left = i * (width + gap)
            paint.color = color
            // Each bar is drawn twice: a faint full track at alpha 90, then the filled part at
            // alpha 255. Earlier segments are full, and later ones show only the track.
            paint.alpha = 90
            canvas.drawRect(left, 0f, left + width, height.toFloat(), paint)
            val filled = if (i < currentSegment) 1f else if (i == currentSegment) progress else 0f
            paint.alpha = 255
            canvas.drawRect(left, 0f, left + width * filled, height.toFloat(), paint)
        }
    }

    private companion object {
        const val SEGMENT_DURATION = 5000L
        const val TICK = 50L
    }
}
