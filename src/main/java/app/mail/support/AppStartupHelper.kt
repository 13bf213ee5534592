/*
 * Fetches Remote Config values at start so later reads see them.
 */
package app.mail.support

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The mailbox's start tasks: the Remote Config values are fetched and taken in for the next reads. */
class AppStartupHelper {
    fun run() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Activation runs when the fetch completes, whether it succeeded or failed. Until then,
        // reads return the values already active.
        remoteConfig.fetch().addOnCompleteListener { remoteConfig.activate() }
    }
}
