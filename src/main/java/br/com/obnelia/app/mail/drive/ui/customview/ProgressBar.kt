/*
 * Draws a progress bar whose fill width is the progress fraction times the bar's width, and shows
 * or hides the fill, indicator and remaining-track views to match. Setting progress re-runs
 * updateIndicators, which reads both progress and trackWidth. trackWidth is set once: at
 * construction if the view is already laid out, otherwise on the first layout pass.
 */
package br.com.obnelia.app.mail.drive.ui.customview

import app.ui.binding.ProgressBarBinding
import res.ColorRes
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

/**
 * Used as the track width until the first layout, so progress 0.25 gives a 250 px fill until then.
 */
private const val DEFAULT_TRACK_WIDTH = 1000

class ProgressBar(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context,
                                                                                   attributeSet)
{
    private val binding = ProgressBarBinding.inflate(LayoutInflater.from(context),
                                                     this,
                                                     true)

    /**
     * Values above 1 are stored as 1. Lower values, including negatives, are stored unchanged.
     */
    var progress: Float = 0f
        set(value)
        {
            field = if(value > 1f) 1f else value

            updateIndicators()
        }

    private var trackWidth = DEFAULT_TRACK_WIDTH

    init
    {
        // The fill width depends on the view's width, so wait for the first layout if needed
        if(ViewCompat.isLaidOut(this) && !isLayoutRequested)
        {
            trackWidth = width

            updateIndicators()
        }
        else
        {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener
            {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int)
                {
                    // The listener removes itself after its first call, so later size changes
                    // never update trackWidth.
                    view.removeOnLayoutChangeListener(this)

                    trackWidth = view.width

                    updateIndicators()
                }
            })
        }

        // This runs even before layout, so the fill starts out sized against the default width.
        updateIndicators()
    }

    private fun updateIndicators()
    {
        // Complete: hide the remaining track; empty: show only the remaining track
        val (fillVisibility, indicatorVisibility, remainingVisibility) =
            when{
                // At 0.9995 the remaining track is hidden, but the colour below stays pending
                // because that check needs a full 1.
                progress >= 0.999 -> Triple(VISIBLE, VISIBLE, GONE)
                progress <= 0 -> Triple(GONE, GONE, VISIBLE)
                else -> Triple(VISIBLE, VISIBLE, VISIBLE)
            }

        binding.progressFill.visibility = fillVisibility
        binding.progressIndicator.visibility = indicatorVisibility
        binding.remainingTrack.visibility = remainingVisibility

        val color = if (progress >= 1f) ColorRes.progressDone else ColorRes.progressPending

        binding.progressFill.background.setTint(context.getColor(color))

        // Reassigning layoutParams requests a new layout so the changed width takes effect.
        binding.progressFill.layoutParams  = binding.progressFill.layoutParams.also{ it.width = (progress * trackWidth).toInt() }
    }
}
