package adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.mail.ui.MailDetailFragment
import br.com.obnelia.appmail.model.Folder
import java.lang.ref.WeakReference
import readinglist.MailListItem

/** One MailDetailFragment page per mail of [items]. */
class MailPagerAdapter(
    val items: MutableList<MailListItem>,
    fragmentManager: FragmentManager,
    private var folder: Folder?
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    /** The page the pager shows now. */
    var currentFragment: WeakReference<Fragment>? = null
        private set

    fun positionOf(uid: Int): Int = items.indexOfFirst { it.mailPreview.uid == uid }

    fun updateFolder(folder: Folder?) {
        this.folder = folder
    }

    override fun getCount(): Int = if (folder == null) 0 else items.size

    override fun getItem(position: Int): Fragment = items[position].let {
        MailDetailFragment.newInstance(it.mailPreview, folder!!, it.localId ?: -1L)
    }

    /** Pages are matched by their mail, so a reload that moves or drops mails rebuilds the changed pages. */
    override fun getItemPosition(page: Any): Int {
        val position = (page as? MailDetailFragment)?.let { positionOf(it.mailPreview.uid) } ?: -1
        return if (position >= 0) position else POSITION_NONE
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, page: Any) {
        super.setPrimaryItem(container, position, page)
        if (currentFragment?.get() !== page) currentFragment = WeakReference(page as Fragment)
    }
}
