/*
 * Holds one OkHttpClient, built on first use and shared by every caller.
 */
package br.com.obnelia.appmail.requests.retrofit.http

import okhttp3.OkHttpClient

/** The one HTTP client of the app; each request builds on it, sharing its connections and threads. */
object HttpClient {
    val client: OkHttpClient by lazy { OkHttpClient() }
}
