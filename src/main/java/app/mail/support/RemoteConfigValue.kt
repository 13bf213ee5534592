/*
 * Reads one Remote Config value, with a fallback.
 */
package app.mail.support

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The Remote Config text of [key], or [default] when the config holds no such key. */
fun fetchRemoteConfigValue(key: String, default: String): String {
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    // getKeysByPrefix returns every key that starts with the given text, and contains keeps only
    // the exact key. A key that is missing or only longer therefore gives the default.
    return if (remoteConfig.getKeysByPrefix(key).contains(key)) remoteConfig.getString(key) else default
}
