/*
 * Builds one StoriesFragment per channel that contentAdapter reports, passing the page index as
 * "arg_channel_position"; StoriesFragment reads it back to load that channel's ContentData.
 */
package app.stories

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import content.ContentAdapter

internal class ChannelPagerAdapter(
    private val contentAdapter: ContentAdapter,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment = StoriesFragment(contentAdapter = contentAdapter).apply {
        arguments = Bundle().apply {
            putInt("arg_channel_position", position)
        }
    }

    override fun getItemCount(): Int = contentAdapter.getCount()
}
