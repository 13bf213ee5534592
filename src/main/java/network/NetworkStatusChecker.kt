package network

import android.content.Context
import android.net.ConnectivityManager
import br.com.obnelia.appmail.AppMail

/** Whether the device is online now. */
class NetworkStatusChecker {
    @Suppress("DEPRECATION")
    fun isAvailable(): Boolean {
        val manager = AppMail.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
