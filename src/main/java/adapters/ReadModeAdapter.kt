package adapters

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

/**
 * The pager's adapter while no mail is open: one loading page when the reader was opened on a mail
 * ([showLoading]), none in the mailbox, where the pager waits for a tap.
 */
class ReadModeAdapter(
    private val showLoading: Boolean,
    @Suppress("UNUSED_PARAMETER") fragmentManager: FragmentManager
) : PagerAdapter() {

    override fun getCount(): Int = if (showLoading) 1 else 0

    override fun isViewFromObject(view: View, page: Any): Boolean = view === page

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        FrameLayout(container.context).apply {
            addView(ProgressBar(container.context), FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER))
            container.addView(this)
        }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        container.removeView(page as View)
    }
}
