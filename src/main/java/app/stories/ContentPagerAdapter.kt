/*
 * Pages through one channel's items. The bundles are fetched once at construction, so the item
 * count stays fixed. Each page is a new fragment from contentAdapter.createFragment, given the
 * bundle at its position as arguments.
 */
package app.stories

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import model.ContentData
import content.ContentAdapter

internal class ContentPagerAdapter(
    private val contentData: ContentData,
    private val contentAdapter: ContentAdapter,
    fragment: Fragment,
) : FragmentStateAdapter(fragment) {

    private val contentBundles = contentAdapter.getBundles(contentData)

    override fun createFragment(position: Int): Fragment = contentAdapter.createFragment(contentData).apply {
        arguments = contentBundles[position]
    }

    override fun getItemCount(): Int = contentBundles.size
}
