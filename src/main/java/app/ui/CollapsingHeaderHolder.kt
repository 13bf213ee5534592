/*
 * Shrinks and expands an account header in step with an AppBarLayout. It animates the header's top
 * padding between 0 and maxPadding and derives from it a fraction that scales the avatar and
 * slides the texts and arrow. onOffsetChanged moves the padding by each offset delta during a
 * scroll, and onScrollStateChanged snaps it fully open or closed once scrolling stops. bind must
 * run first: it captures the avatar size, loads the account through the weakly held callbacks and
 * registers for offset changes.
 */
package app.ui

import util.EmailKeys
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Account
import com.google.android.material.appbar.AppBarLayout
import java.lang.ref.WeakReference
import app.mail.account.AccountSession
import app.logging.AppLogger
import com.squareup.picasso.Picasso
import app.mail.support.ProfileImageCache

class CollapsingHeaderHolder(
    private val header: View,
    private val navAppBar: AppBarLayout,
    callbacks: HeaderCallbacks?
) : RecyclerView.OnScrollListener(), AppBarLayout.OnOffsetChangedListener {

    interface HeaderCallbacks {
        fun onExpandChanged(expanded: Boolean)
        fun onAccountSettingsClick()
        fun getAccount(): Account?
    }

    private val ivArrowDown: ImageView = header.findViewById(R.id.iv_arrow_down)
    private val ivAvatarTop: ImageView = header.findViewById(R.id.iv_avatar_top)
    private val tvAccount: TextView = header.findViewById(R.id.tv_account)
    private val tvName: TextView = header.findViewById(R.id.tv_name)

    /**
     * Held weakly, so the header does not keep the callbacks' owner alive; once the reference is
     * cleared, every callback use does nothing.
     */
    private val callbacks: WeakReference<HeaderCallbacks?> = WeakReference(callbacks)

    /**
     * Changed only by setExpandedState; a header tap reports the opposite value to the callbacks
     * without touching this flag.
     */
    private var expanded = false
    private var lastVerticalOffset = 0
    /**
     * Starts non-idle, so offset changes that arrive before any scroll-state callback move the
     * padding immediately.
     */
    private var scrollState = RecyclerView.SCROLL_STATE_DRAGGING

    private val maxPadding: Int = header.resources.getDimensionPixelSize(R.dimen.header_max_top_padding)
    private val maxTranslationX: Int = header.resources.getDimensionPixelSize(R.dimen.header_max_top_translationX)
    private val minAvatarSize: Int = header.resources.getDimensionPixelSize(R.dimen.header_avatar_dimensions)

    private var initialAvatarSize: Int = 0
    private var nameOffset: Int = 0

    val isExpanded: Boolean
        get() = expanded

    /**
     * Returns early when the callbacks are gone or give no account; otherwise it rebinds texts and
     * avatar, then resets to zero padding with the app bar expanded.
     */
    fun refreshAccount() {
        val account = callbacks.get()?.getAccount() ?: return
        tvAccount.text = account.email
        bindName(account)
        loadAvatar(account)
        animatePaddingTop(0)
        navAppBar.setExpanded(true)
    }

    fun bindCurrentAccountFromOutside() {
        val account: Account = AccountSession.currentAccount()
        bindName(account)
        loadAvatar(account)
    }

    fun bind() {
        header.setOnClickListener {
            callbacks.get()?.onExpandChanged(!isExpanded)
        }
        ivAvatarTop.setOnClickListener {
            callbacks.get()?.onAccountSettingsClick()
        }

        // Read before refreshAccount, because its padding reset can already resize the avatar
        // relative to this size.
        initialAvatarSize = ivAvatarTop.layoutParams.height
        refreshAccount()
        navAppBar.addOnOffsetChangedListener(this)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Offsets run from 0 downward as the app bar collapses, so collapsing grows the padding.
        // Example: last 0, new -30 and padding 10 give a delta of 30 and a new padding of 40.
        val diffVerticalOffset = lastVerticalOffset - verticalOffset
        val newPaddingTop = header.paddingTop + diffVerticalOffset

        AppLogger.d(
            "onOffsetChanged",
            "diffPaddingTop[$diffVerticalOffset] newPaddingTop[$newPaddingTop]"
        )

        lastVerticalOffset = verticalOffset
        // A value above maxPadding is clamped, and a value below 0 is dropped by
        // animatePaddingTop's range check. While idle only lastVerticalOffset is updated, and the
        // snap in onScrollStateChanged decides the padding.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            animatePaddingTop(if (newPaddingTop > maxPadding) maxPadding else newPaddingTop)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Set before the snap so that animatePaddingTop picks its 200 ms idle duration.
        scrollState = newState
        // With maxPadding 64, padding 30 snaps to 0 and 40 snaps to 64, but a last offset of 0
        // (app bar fully expanded) snaps to 0 regardless of padding.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Ao parar a rolagem, o cabeçalho encaixa aberto ou fechado.
            val paddingTop = if (header.paddingTop <= maxPadding / 2 || lastVerticalOffset == 0) 0 else maxPadding
            AppLogger.d("onScrollStateChanged", "newPaddingTop[$paddingTop] oldOffset[$lastVerticalOffset]")
            animatePaddingTop(paddingTop)
        }
    }

    fun setExpandedStateFromOutside(expandedValue: Boolean) {
        setExpandedState(expandedValue)
    }

    private fun setExpandedState(expandedValue: Boolean) {
        expanded = expandedValue
        animateArrow(expandedValue)
    }

    private fun animateArrow(expandedValue: Boolean) {
        // Animates from the current rotation, so a new call continues from wherever a running one
        // has reached.
        val arrowRotation: Float = if (expandedValue) 180F else 0F
        val animator = ValueAnimator.ofFloat(ivArrowDown.rotation, arrowRotation)
        animator.addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue
            if (animatedValue is Float) {
                ivArrowDown.rotation = animatedValue
            }
        }
        animator.start()
    }

    private fun translateTexts(fraction: Float) {
        for (view in listOf(tvAccount, tvName, ivArrowDown)) {
            view.translationX = maxTranslationX * fraction
            view.translationY = nameOffset * fraction
        }
    }

    private fun resizeAvatar(fraction: Float) {
        // Example: initial 120, min 40 and fraction 0.5 give 100; fraction 1 gives 80, and any
        // result below min is raised to min.
        val avatarSize = (initialAvatarSize - minAvatarSize * fraction).toInt().coerceAtLeast(minAvatarSize)
        ivAvatarTop.layoutParams.apply {
            height = avatarSize
            width = avatarSize
        }
        ivAvatarTop.requestLayout()
    }

    private fun animatePaddingTop(toPaddingTop: Int) {
        // Targets outside 0..maxPadding are ignored rather than clamped.
        if (toPaddingTop == header.paddingTop) return
        if (toPaddingTop !in 0..maxPadding) return

        AppLogger.d(
            "setPadding",
            "setPadding with paddingTop[$toPaddingTop]"
        )

        val animator = ValueAnimator.ofInt(header.paddingTop, toPaddingTop)
        // Zero duration keeps the header in step with scrolling; the 200 ms animation serves idle
        // snaps and resets.
        animator.duration = if (scrollState != RecyclerView.SCROLL_STATE_IDLE) 0L else 200L
        animator.addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Int

            // fraction is 0 when fully open and 1 at maxPadding; on each frame the padding, avatar
            // size and text offsets all follow it.
            val fraction = animatedValue.toFloat() / maxPadding
            header.setPadding(header.paddingLeft, animatedValue, header.paddingRight, header.paddingBottom)
            resizeAvatar(fraction)
            translateTexts(fraction)
        }
        animator.start()
    }

    private fun bindName(account: Account) {
        val name = account.displayName
        if (name.isBlank()) {
            // nameOffset sets how far translateTexts moves the texts and the arrow, so the distance depends on
            // whether the name row is shown.
            nameOffset = header.resources.getDimensionPixelSize(R.dimen.header_collapsed_text_offset)
            tvName.visibility = View.GONE
        } else {
            nameOffset = header.resources.getDimensionPixelSize(R.dimen.header_expanded_text_offset)
            tvName.text = name
            tvName.visibility = View.VISIBLE
        }
    }

    private fun loadAvatar(account: Account) {
        val file = ProfileImageCache.getInstance().getProfileFile(EmailKeys.toKey(account.email))
        if (file.exists()) {
            Picasso.get()
                .load(file)
                .placeholder(R.drawable.account_photo_placeholder)
                .into(ivAvatarTop)
        } else {
            ivAvatarTop.setImageResource(R.drawable.account_photo_placeholder)
        }
    }

}
