/*
 * Shows an indefinite snackbar while the network is down and dismisses it when the connection
 * returns. Status comes from two sources that both feed handleNetworkStatus: EventBus events,
 * delivered on the main thread between registerBus and unregisterBus, and a one-off delayed query
 * of the monitor started by scheduleStatusCheck. A non-null snackbarRef marks a snackbar as
 * showing, so repeated disconnect reports create only one.
 */
package app.ui

import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import app.event.NetworkStatusEvent
import app.network.NetworkMonitor
import br.com.obnelia.appmail.R
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NetworkStatusSnackbar(
    rootView: View,
    private val networkMonitor: NetworkMonitor,
    private val handler: Handler
) {
    /**
     * Held weakly so this object does not keep the view reachable; once the view is gone, no
     * snackbar is shown.
     */
    private val rootViewRef = WeakReference(rootView)
    private val delayMs = 1000L
    private var snackbarRef: WeakReference<Snackbar>? = null

    private val eventBus: EventBus by lazy { EventBus.getDefault() }

    private fun showSnackbar() {
        if (snackbarRef != null) return

        val rootView = rootViewRef.get() ?: return

        val snackbar = Snackbar.make(rootView, R.string.error_internet, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(R.string.close) { snackbarRef = null }
        snackbar.setActionTextColor(ContextCompat.getColor(rootView.context, R.color.midnightblue))
        snackbar.show()

        snackbarRef = WeakReference(snackbar)
        // Any dismissal clears the reference, so a later disconnect can show a new snackbar.
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(snackbar: Snackbar, event: Int) {
                snackbarRef = null
            }
        })
    }

    private fun dismissSnackbar() {
        snackbarRef?.get()?.dismiss()
        snackbarRef = null
    }

    private fun handleNetworkStatus(connected: Boolean) {
        if (!connected) showSnackbar() else dismissSnackbar()
    }

    fun scheduleStatusCheck() {
        // The monitor is read one second after this call, not when it is made.
        handler.postDelayed({ handleNetworkStatus(networkMonitor.isConnected()) }, delayMs)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkStatusEvent) {
        handleNetworkStatus(event.isConnected)
    }

    fun registerBus() {
        eventBus.register(this)
    }

    fun unregisterBus() {
        eventBus.unregister(this)
    }
}
