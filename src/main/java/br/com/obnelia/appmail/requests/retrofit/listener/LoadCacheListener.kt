/*
 * A callback for when a list falls back to cached data.
 */
package br.com.obnelia.appmail.requests.retrofit.listener

/** Told when a list is shown from the cache because the server could not answer. */
interface LoadCacheListener {
    fun onLoadFromCache()
}
