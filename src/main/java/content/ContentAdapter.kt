/*
 * Lets the viewer get channels by position, each channel's page bundles and fragment, and store
 * the page reached in a channel.
 */
package content

import android.os.Bundle
import androidx.fragment.app.Fragment
import model.ContentData

/** The viewer's source: its channels, each channel's pages (one argument bundle a page) and its page fragment. */
interface ContentAdapter {
    fun getCount(): Int

    fun getContentData(position: Int): ContentData

    fun getBundles(contentData: ContentData): List<Bundle>

    fun createFragment(contentData: ContentData): Fragment

    fun savePosition(contentData: ContentData, position: Int)
}
