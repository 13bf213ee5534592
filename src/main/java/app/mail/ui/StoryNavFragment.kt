/*
 * Closing page of the story sequence. Its two side views step to the next or previous story
 * through the progress control inherited from TouchPauseFragment. Its button opens
 * StoryNewsActivity.
 */
package app.mail.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.stories.TouchPauseFragment
import app.ui.binding.ButtonFooterBinding
import br.com.obnelia.appmail.StoryNewsActivity

class StoryNavFragment : TouchPauseFragment() {

    private lateinit var binding: ButtonFooterBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Local binding; the field is assigned from the same root in onViewCreated.
        val binding = ButtonFooterBinding.inflate(layoutInflater)
        binding.root.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding = ButtonFooterBinding.bind(view)
        // divider goes forward and separator goes back. Each also gets its own touch listener from
        // createTouchListener.
        binding.divider.setOnClickListener(::onNextClick)
        binding.separator.setOnClickListener(::onPreviousClick)
        binding.divider.setOnTouchListener(createTouchListener())
        binding.separator.setOnTouchListener(createTouchListener())
        binding.button.setOnClickListener(::onReadClick)
    }

    private fun onReadClick(v: View) {
        // Starts StoryNewsActivity with no extras.
        val intent = Intent(context, StoryNewsActivity::class.java)
        startActivity(intent)
    }

    private fun onNextClick(v: View) {
        // Taps after the fragment is detached are dropped, and nothing happens when there is no
        // progress control.
        if (!isAdded) return
        progressControl?.next()
    }

    private fun onPreviousClick(v: View) {
        if (!isAdded) return
        progressControl?.previous()
    }
}
