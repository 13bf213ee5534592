/*
 * Request bodies for subscribing and unsubscribing a push token for an address; the subscribe
 * body's platform defaults to "android".
 */
package br.com.obnelia.appmail.requests.retrofit.data

/** The bodies of the push-token calls (PushTokenService). */
class PushTokenData {
    data class SubscribeRequest(val email: String, val token: String, val platform: String = "android")

    data class UnsubscribeRequest(val email: String, val token: String)
}
