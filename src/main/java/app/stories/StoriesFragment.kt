/*
 * Shows one channel's stories. It reads its channel index from arguments, loads that channel's
 * ContentData from contentAdapter, and pages the items through ContentPagerAdapter. A
 * NavigationStoriesIndicator drives the pages: segment changes move the inner pager and record the
 * position in contentData. As ProgressControl for its child pages, it forwards start, pause and
 * resume to the indicator and saves the current item through contentAdapter. Reaching the end of
 * the segments hands control to the parent ContentNavigator, which moves to the next channel.
 */
package app.stories

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import br.com.obnelia.app.mail.newsletter.ui.customs.NavigationStoriesIndicator
import model.ContentData
import viewmodel.ContentViewModel
import databinding.StoriesBinding
import content.ContentAdapter
import utils.PagerUtils

class StoriesFragment(private val contentAdapter: ContentAdapter) : Fragment(),
    NavigationStoriesIndicator.OnSegmentChangedListener,
    ProgressControl {
    private lateinit var binding: StoriesBinding
    private lateinit var adapter: ContentPagerAdapter

    /**
     * Before onViewCreated binds the layout, each access builds a new detached indicator, so calls
     * made that early do not reach the visible one.
     */
    private val indicator: NavigationStoriesIndicator
        get() = if (::binding.isInitialized) {
            binding.indicator
        } else {
            NavigationStoriesIndicator(requireContext(), null)
        }

    /**
     * Resolved on each access from the parent fragment, and null when the parent is not a
     * ContentNavigator.
     */
    private val navigator: ContentNavigator?
        get() = parentFragment as? ContentNavigator

    private lateinit var contentData: ContentData

    override fun onStart() {
        super.onStart()

        indicator.setOnSegmentChanged(this)

        if (!isAdded) return

        // contentData is set in onViewCreated, which runs before onStart, so the indicator resumes
        // at the stored segment.
        indicator.setCurrentSegment(contentData.currentPosition)
    }

    /**
     * Stores the inner pager's current item for this channel through contentAdapter.
     */
    override fun savePosition() {
        contentAdapter.savePosition(contentData, binding.viewPager.currentItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = StoriesBinding.bind(view)
        val viewModel = ViewModelProvider(requireActivity())[ContentViewModel::class.java]

        indicator.setTheme(viewModel.theme)

        // A missing argument falls back to channel 0.
        val position = arguments?.getInt("arg_channel_position", 0) ?: 0

        Log.d("onCreateView", "Render channel of position $position")

        contentData = contentAdapter.getContentData(position)

        adapter = ContentPagerAdapter(contentData, contentAdapter, this).also { adapter ->
            binding.viewPager.adapter = adapter
        }

        binding.viewPager.also { viewPager ->
            viewPager.offscreenPageLimit = OFFSCREEN_LIMIT
            // Opens on the stored position without animation. For example, currentPosition 2 shows
            // the third item.
            viewPager.postOnAnimation { showContent(contentData) }
        }

        PagerUtils.configure(binding.viewPager)

        indicator.apply {
            setSegmentCount(adapter.itemCount)
            // The listener stays cleared until onStart sets it, and onStop clears it again, so
            // segment callbacks arrive only while the fragment is started.
            setOnSegmentChanged(null)
        }
    }

    private fun showContent(contentData: ContentData) {
        binding.viewPager.setCurrentItem(contentData.currentPosition, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = StoriesBinding.inflate(inflater).root

    override fun onSegmentChanged(segmentIndex: Int) {
        Log.d("OnSegmentChanged", "segmentIndex: $segmentIndex")
        // Recording the index in contentData lets onStart restore the same segment later.
        contentData.currentPosition = segmentIndex
        binding.viewPager.setCurrentItem(segmentIndex, false)
    }

    override fun onStoriesFinished() {
        indicator.apply {
            resetProgress()
            // When the indicator finishes all segments, its progress is cleared and the parent is
            // asked for the next channel.
            navigator?.next()
        }
    }

    override fun start() {
        indicator.startProgress()
    }

    override fun pause() {
        indicator.pauseProgress()
    }

    override fun resume() {
        indicator.resumeProgress()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        indicator.resetProgress()
        binding.viewPager.adapter = null
    }

    override fun next() {
        // On the last segment, control goes to the parent. For example, with segmentCount 5 and
        // currentSegment 4, 4 + 1 == 5, so the parent moves to the next channel or closes the
        // dialog.
        if (indicator.currentSegment + 1 == indicator.segmentCount) {
            navigator?.next()
            return
        }

        indicator.nextSegment()
    }

    override fun previous() {
        // At segment 0 or below, the parent is asked for the previous channel.
        if (indicator.currentSegment <= 0) {
            navigator?.previous()
        }

        indicator.previousSegment()
    }

    override fun onStop() {
        super.onStop()

        indicator.apply {
            setOnSegmentChanged(null)
            resetProgress()
        }
    }

    companion object {
        private const val OFFSCREEN_LIMIT = 2
    }
}
