/*
 * Shows a full-screen dialog with a horizontal pager of channels, one StoriesFragment per channel,
 * all fed by the shared contentAdapter. Child pages reach this dialog through ContentNavigator:
 * next and previous move between channels, and moving past the last channel dismisses the dialog.
 * The pager's BottomSheetBehavior scales the pager while it slides, closes the dialog when
 * collapsed, and resumes the visible channel's progress when expanded. Pager setup is delayed, so
 * setContent must run before it for its position and adapter to be used. On dismissal the current
 * contentAdapter is handed back through dismissCallback.
 */
package app.stories

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import br.com.obnelia.appmail.R
import databinding.SheetBinding
import content.ContentAdapter
import utils.PagerUtils
import java.lang.ref.WeakReference

class ContentBottomSheetFragment(
    private var contentAdapter: ContentAdapter,
    private val dismissCallback: (ContentAdapter) -> Unit
) : DialogFragment(),
    ContentNavigator {
    private lateinit var binding: SheetBinding
    private lateinit var adapter: ChannelPagerAdapter
    private lateinit var behavior: BottomSheetBehavior<ViewPager2>
    /**
     * Channel index the pager jumps to once setupViewPager runs. It defaults to 0 and is set only
     * by setContent.
     */
    private var initialPosition = 0

    override fun getTheme(): Int = R.style.StoriesDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        window?.setBackgroundDrawableResource(R.drawable.stories_dialog_background)
        window?.setWindowAnimations(R.style.StoriesDialog)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        )
    }

    /**
     * Replaces both the adapter and the start channel. Both are read only inside the delayed
     * setupViewPager, so values set after it has run do not change the pager.
     */
    fun setContent(
        position: Int,
        contentAdapter: ContentAdapter,
    ) {
        this.contentAdapter = contentAdapter
        this.initialPosition = position;
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = SheetBinding.inflate(layoutInflater).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = SheetBinding.bind(view)

        setupBottomSheet()

        // Pager setup waits 200 ms on the animation timeline. The lateinit adapter that next()
        // reads is assigned only inside this delayed setup.
        binding.viewPager.postOnAnimationDelayed({
            setupViewPager()
        }, 200)
    }

    override fun onStart() {
        super.onStart()

        // Portrait is forced while the dialog is started, and onStop releases it back to
        // unspecified.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onStop() {
        super.onStop()

        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun next() {
        val viewPager = binding.viewPager

        // Verifica se está no último item da stories
        if (viewPager.currentItem + 1 >= adapter.itemCount) {
            // Past the last channel the dialog closes instead of paging. For example, itemCount 3
            // and currentItem 2 give 3 >= 3, so the dialog is dismissed.
            dismiss()
            return
        }

        viewPager.adapter ?: return

        viewPager.setCurrentItem(viewPager.currentItem + 1, true)
    }

    override fun previous() {
        val viewPager = binding.viewPager

        viewPager.adapter ?: return
        // On the first channel, previous is a no-op rather than a dismissal.
        if (viewPager.currentItem <= 0) return

        viewPager.setCurrentItem(viewPager.currentItem - 1, true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Hands back whichever adapter is current, which setContent may have replaced since
        // construction.
        dismissCallback(contentAdapter)
    }

    private fun setupBottomSheet() {
        // The behavior is attached to the ViewPager2 itself. It starts expanded and cannot be
        // hidden, so collapsing is the only way a drag closes the sheet.
        behavior = BottomSheetBehavior.from(binding.viewPager)
        behavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            isHideable = false

            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Slide offsets are ignored unless the dialog is resumed, so the pager is not
                    // scaled before it is shown.
                    if (!isResumed) return
                    applyScale(slideOffset)
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        dismiss()
                    }

                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        val adapter = binding.viewPager.adapter?: return
                        val itemId = adapter.getItemId(binding.viewPager.currentItem)
                        // FragmentStateAdapter tags its fragments "f" plus the item id, so this
                        // lookup finds the visible channel's fragment and resumes its progress if
                        // it is a ProgressControl.
                        val fragment = childFragmentManager.findFragmentByTag("f$itemId")
                        (fragment as? ProgressControl)?.resume()
                    }
                }
            })
        }

    }

    private fun setupViewPager() {
        binding.viewPager.also { viewPager ->
            adapter = ChannelPagerAdapter(contentAdapter, this)

            // Keeps up to two channels on each side of the current one alive.
            viewPager.offscreenPageLimit = OFFSCREEN_LIMIT
            viewPager.adapter = adapter

            PagerUtils.configure(viewPager)
            viewPager.setPageTransformer(ZoomOutPageTransformer())
            // Jumps straight to the requested channel without animation.
            viewPager.setCurrentItem(initialPosition, false)

            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                // Held weakly, so the registered callback does not keep the dialog alive.
                private val fragmentRef = WeakReference(this@ContentBottomSheetFragment)

                // Becomes true once a drag releases into a settle, and a new drag resets it to
                // false.
                private var settling = false

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)

                    val fragment = fragmentRef.get() ?: return

                    when {
                        state == ViewPager2.SCROLL_STATE_DRAGGING -> {
                            settling = false
                        }

                        state == ViewPager2.SCROLL_STATE_SETTLING -> {
                            settling = true
                        }

                        // Reaching idle with no settle since the last drag means the user let go
                        // without changing page, as when overscrolling at the first or last
                        // channel. The dialog is then dismissed on the next frame.
                        fragment.isAdded && state == ViewPager2.SCROLL_STATE_IDLE && !settling -> {
                            fragment.view?.postOnAnimation { dismiss() }
                        }
                    }
                }
            })
        }
    }

    private fun applyScale(value: Float) {
        // Scale never drops below 0.9. For example, a slideOffset of 0.5 gives 0.9, and 0.95 gives
        // 0.95.
        val scale = if (value < 0.9f) 0.9f else value
        binding.viewPager.scaleX = scale
        binding.viewPager.scaleY = scale
    }

    companion object {
        private const val OFFSCREEN_LIMIT = 2
    }
}
