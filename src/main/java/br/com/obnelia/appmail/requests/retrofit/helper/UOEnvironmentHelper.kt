/*
 * Builds the server addresses: a base URL read from a system property, joined to a per-service
 * path that Remote Config holds under "services_" plus the key. getServiceUrl only concatenates
 * the two, so the path supplies its own leading slash.
 */
package br.com.obnelia.appmail.requests.retrofit.helper

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Where the app's server is: the base URL, from the system property `appmail.base_url` (this
 * machine's server replacement by default), and the path of each service, `[key]` in the service
 * interfaces.
 */
object UOEnvironmentHelper {
    /**
     * The system property read for the base URL.
     */
    const val BASE_URL_PROPERTY = "appmail.base_url"
    /**
     * The base URL used when the property is not set.
     */
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8765"

    /**
     * The property is read again on every call, so setting it at runtime changes the next URL that
     * is built.
     */
    @JvmStatic
    fun getBaseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL

    /** The path of the service `[key]`, as AttachmentDownloader reads it: Remote Config `services_<key>`. */
    @JvmStatic
    fun getServicePath(key: String): String = FirebaseRemoteConfig.getInstance().getString("services_$key")

    /** The full URL of the service `[key]`: base URL plus its path (which starts with '/'). */
    @JvmStatic
    fun getServiceUrl(key: String): String = getBaseUrl() + getServicePath(key)
}
