/*
 * Rewrites each outgoing request for one account. A path that holds a bracketed service key is
 * pointed at that service's URL, and then the account's headers, with the session, are set.
 */
package br.com.obnelia.appmail.requests.retrofit.http

import br.com.obnelia.appmail.requests.retrofit.helper.UOEnvironmentHelper
import br.com.obnelia.appmail.requests.retrofit.helper.UOHeaderHelper
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends a service call to its real address and with the account's headers: a path that starts
 * with `[key]` (Retrofit sends it as `%5Bkey%5D`) becomes the service URL of key, followed by the
 * rest of the path and the query.
 */
class ServiceInterceptor(private val email: String) : Interceptor {

    /**
     * Retrofit encodes the brackets of "[key]", so the path decodes them back before matching. For
     * example, "/%5Bmail%5D/list" with query "page=2" becomes getServiceUrl("mail") +
     * "/list?page=2".
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val path = request.url.encodedPath.replace("%5B", "[").replace("%5D", "]")
        // find takes the first bracketed key anywhere in the path, and any text before the match
        // is dropped from the new URL.
        val match = SERVICE.find(path)
        // With no match, the URL stays as Retrofit built it, and only the headers change.
        if (match != null) {
            val rest = path.substring(match.range.last + 1)
            // An absent query adds nothing, so no stray "?" is appended.
            val query = request.url.encodedQuery?.let { "?$it" } ?: ""
            builder.url((UOEnvironmentHelper.getServiceUrl(match.groupValues[1]) + rest + query).toHttpUrl())
        }
        // header() replaces any value of the same name the request already had, so these values
        // win.
        UOHeaderHelper.getHeaders(true, email).forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }

    private companion object {
        /**
         * Keys are limited to lowercase letters, digits and underscores; "[Mail]" does not match.
         */
        val SERVICE = Regex("\\[([a-z0-9_]+)]")
    }
}
