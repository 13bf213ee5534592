/*
 * Combines a flag set by request results with the system's active network into one answer. It
 * posts a NetworkStatusEvent on the default EventBus only when that combined answer flips.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import app.event.NetworkStatusEvent
import br.com.obnelia.appmail.AppMail
import org.greenrobot.eventbus.EventBus

/**
 * Whether the app can reach its server: the device has a network and the last request got an
 * answer (requests report here). A change is posted as NetworkStatusEvent.
 */
object NetworkMonitor {

    @Volatile
    private var serverReachable = true

    fun isConnected(): Boolean = serverReachable && hasNetwork()

    /** A request got an answer (true) or none at all (false). */
    fun report(reached: Boolean) {
        // The answer is compared before and after the update. Repeated reports of the same result
        // therefore post nothing, and a true report while the device has no network posts nothing
        // either.
        val before = isConnected()
        serverReachable = reached
        val now = isConnected()
        if (now != before) EventBus.getDefault().post(NetworkStatusEvent(now))
    }

    @Suppress("DEPRECATION")
    private fun hasNetwork(): Boolean {
        val manager = AppMail.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // When the manager or its active network info is null, the answer is true, so only the
        // reported flag decides.
        return manager?.activeNetworkInfo?.isConnected ?: true
    }
}
