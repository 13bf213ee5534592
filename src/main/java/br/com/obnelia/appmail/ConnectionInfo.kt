package br.com.obnelia.appmail

import androidx.core.app.NotificationManagerCompat

/** The delivery of the app's pushes, as the system allows it. */
class ConnectionInfo(private val notifications: NotificationManagerCompat) {
    /** The importance the system gives the app's notifications; 0 (none) when they are turned off. */
    fun priority(): Int =
        if (notifications.areNotificationsEnabled()) notifications.importance else NotificationManagerCompat.IMPORTANCE_NONE
}
