/*
 * Switches the mail screen's header between its normal and selection modes and keeps the toolbar
 * mode in step with box status. refreshToolbar asks the orientation presenter for a mode built
 * from the offline, connected and selection state, then hands that mode to the toolbar mode
 * manager. switchMode runs a 200 ms color animation on the header background. Only when the
 * animation ends does it set the status bar color, show or hide the selection toolbar, toggle list
 * swipe and drawer lock, and call refreshToolbar. The view and box status are held weakly, so work
 * aimed at them is skipped once they are gone.
 */
package app.toolbar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.box.BoxStatusAccess
import app.logging.AppLogger
import app.orientation.OrientationPresenter
import app.ui.MailListController
import app.ui.ToolbarModeManager
import app.ui.binding.DrawerMainBinding
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.lang.ref.WeakReference
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ToolbarSelectionController(
    private val orientationPresenter: OrientationPresenter,
    private val toolbarModeManager: ToolbarModeManager,
    private val binding: DrawerMainBinding,
    view: MainView,
    boxStatusAccess: BoxStatusAccess
) {

    /**
     * Weak references keep this controller from holding the view or status source alive; after
     * either is collected, withView and refreshToolbar return without doing anything.
     */
    private val viewRef = WeakReference(view)
    private val boxStatusRef = WeakReference(boxStatusAccess)

    private fun withView(action: (MainView) -> Unit) {
        viewRef.get()?.let(action)
    }

    fun setAllSelected(boxController: MailListController, allSelected:Boolean) {
        boxController.selectAll(allSelected)
    }

    fun refreshToolbar() {
        val boxStatus = boxStatusRef.get() ?: return

        withView { mainView ->
            applyBoxState(boxStatus, mainView)
        }
    }

    private fun applyBoxState(
        boxStatus: BoxStatusAccess,
        mainView: MainView
    ) {
        // Only the selection-mode branch passes hasConfigAccounts to the presenter; the default
        // mode depends on offline and connected state alone.
        val mode = if (!boxStatus.isSelectionMode) {
            orientationPresenter.defaultToolbarMode(
                boxStatus.isOffline(),
                boxStatus.isConnected(),
                mainView
            )
        } else {
            orientationPresenter.selectionToolbarMode(
                boxStatus.isOffline(),
                boxStatus.isConnected(),
                boxStatus.hasConfigAccounts(),
                mainView
            )
        }
        toolbarModeManager.setMode(mode)
    }

    fun switchMode(
        enableSelectionMode: Boolean,
        boxController: MailListController,
        boxStatusAccess: BoxStatusAccess,
        selectAll: (() -> Unit)? = null
    ) {

        // Only the window is captured weakly for the end callback; if it is collected first, just
        // the status bar color step is skipped and the rest still runs.
        val statusWindow = WeakReference(boxStatusAccess.getWindow())

        withView { view ->

            val startColor: Int
            val endColor: Int
            val finalStatusColor: Int

            // Entering selection animates from the color that exiting ends on to white, and
            // exiting reverses the pair, so the two directions mirror each other; the final status
            // bar color differs per direction.
            if (enableSelectionMode) {

                startColor = boxStatusAccess.resolveColor(R.color.color_fbbd0f)
                endColor = boxStatusAccess.resolveColor(R.color.white)
                finalStatusColor = boxStatusAccess.resolveColor(R.color.color_f7a600)

                // On entry, the select-all control's visibility comes from the remote flag; on
                // exit, it is always hidden.
                updateSelectAllVisibility()

            } else {

                startColor = boxStatusAccess.resolveColor(R.color.white)
                endColor = boxStatusAccess.resolveColor(R.color.color_fbbd0f)
                finalStatusColor = boxStatusAccess.resolveColor(R.color.color_d9a300)

                binding.navHeaderBinding.vwSelectAll.visibility = View.GONE
            }

            val colorAnimator = ValueAnimator.ofObject(
                ArgbEvaluator(),
                startColor,
                endColor
            ).apply {
                duration = 200
                // Every animation frame rebuilds the header background from the current
                // interpolated color.
                addUpdateListener(::updateToolbarBackground)
            }

            colorAnimator.addListener(object : AnimatorListenerAdapter() {

                // The mode side effects wait for the fade to finish. Each call to switchMode
                // creates its own animator, so calls made within the 200 ms each run their own end
                // actions.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    statusWindow.get()?.statusBarColor = finalStatusColor

                    if (enableSelectionMode) {
                        view.showSelectionToolbar()
                        // List swipes and the drawer are locked while selecting, and the exit
                        // branch unlocks both.
                        boxController.touchHelper.setSwipeEnabled(false)
                        binding.drawerView.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    } else {
                        view.hideSelectionToolbar()
                        view.restoreToolbar()
                        // When a callback is given, it replaces the plain list refresh; it runs
                        // on the selection, which is cleared after it.
                        if (selectAll != null) {
                            selectAll()
                        } else {
                            boxController.adapter.notifyDataSetChanged()
                        }
                        boxController.adapter.deselectAll()

                        boxController.touchHelper.setSwipeEnabled(true)
                        binding.drawerView.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    }

                    // Runs after the UI swap, so the mode is picked from the box status's
                    // selection flag as it stands when the animation ends.
                    refreshToolbar()
                }
            })

            colorAnimator.start()
        }
    }

    private fun updateToolbarBackground(animator: ValueAnimator) {

        // mutate gives this drawable its own state, so tinting it each frame does not alter other
        // users of the same resource.
        val layerDrawable = ContextCompat.getDrawable(
            binding.root.context,
            R.drawable.toolbar_dimmed
        )?.mutate() as LayerDrawable

        // The animated value is an ARGB int; wrapping it in ColorDrawable and reading color gives
        // that same int back as the tint.
        layerDrawable.findDrawableByLayerId(R.id.item_dimmed).setTint(
            ColorDrawable(
                animator.animatedValue as Int
            ).color
        )

        binding.navHeaderBinding.headerView.background = layerDrawable
    }

    private fun updateSelectAllVisibility() {

        AppMail.instance
        // The control is hidden only when the flag exists and converts to a Boolean false; in
        // every other case the default keeps it visible.
        val defaultValue = true
        val key = "flag_feature_select_all_emails"
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        var hasFeature: Boolean? = null

        // Reads the flag from remote config; when missing or not convertible the default is used.
        if (remoteConfig.getKeysByPrefix(key).contains(key)) {
            val value = remoteConfig.getValue(key)
            val type: KClass<*> = Boolean::class
            // type is fixed to Boolean, so the Boolean branch sets hasFeature; a failed conversion
            // is logged and leaves hasFeature null.
            when (type) {
                Boolean::class -> try {
                    hasFeature = value.asBoolean()
                } catch (e: IllegalArgumentException) {
                    AppLogger.e("GET_CONFIG", "don't convert value -> boolean", e)
                }
                String::class -> value.asString()
                Int::class, Long::class -> try {
                    value.asLong()
                } catch (e: IllegalArgumentException) {
                    AppLogger.e("GET_CONFIG", "don't convert value -> long", e)
                }
                Float::class, Double::class -> try {
                    value.asDouble()
                } catch (e: IllegalArgumentException) {
                    AppLogger.e("GET_CONFIG", "don't convert value -> double", e)
                }
                JSONObject::class -> {
                    val text = value.asString()
                    try {
                        JSONObject(text)
                    } catch (e: JSONException) {
                        AppLogger.e("GET_CONFIG", "don't convert string -> json", e)
                    }
                }
                JSONArray::class -> {
                    val text = value.asString()
                    try {
                        JSONArray(text)
                    } catch (e: JSONException) {
                        AppLogger.e("GET_CONFIG", "don't convert string -> json array", e)
                    }
                }
            }
        }

        // Example: key absent gives null, then true, so VISIBLE; value false gives GONE; an
        // unconvertible value is logged, stays null, and ends VISIBLE.
        val visible = hasFeature ?: defaultValue

        binding.navHeaderBinding.vwSelectAll.visibility =
            if (visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }
}
