/*
 * Asks NetworkMonitor fresh on every read; nothing is cached.
 */
package network

import app.network.NetworkMonitor

/** Asks NetworkMonitor whether the server can be reached now (for menus that need the network). */
class NetworkStatusChecker {
    val isConnected: Boolean
        get() = NetworkMonitor.isConnected()

    fun isAvailable(): Boolean = isConnected
}
