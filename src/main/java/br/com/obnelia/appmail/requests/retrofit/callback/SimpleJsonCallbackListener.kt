/*
 * Each request registers one of these in its init block; the base request calls onResponse,
 * onFailure or onCancel, and the listener ends in the request's success, error or cancel. Every
 * failure, including those met while parsing or adapting, goes through onFailure, the one place a
 * refused session is acted on.
 */
package br.com.obnelia.appmail.requests.retrofit.callback

import br.com.obnelia.appmail.model.SessionToken
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.UORetrofitBaseRequest
import br.com.obnelia.appmail.requests.retrofit.adapter.Adapter
import br.com.obnelia.appmail.requests.retrofit.data.UOResponseJson
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Reads the server's JSON answer `{"result": {...}, "error": {...}, "token": {...}}`: a new session
 * token is kept, an error (or a refused call) goes to the request's error(), else the adapter turns
 * the result into the request's success value. A refused session also drops the account's session.
 */
open class SimpleJsonCallbackListener<To>(
    private val request: UORetrofitBaseRequest<JsonObject, To>,
    private val adapter: Adapter<JsonObject, To>
) : CallbackListener<JsonObject> {

    override fun onResponse(response: retrofit2.Response<JsonObject>) {
        // A refused status is never parsed here; ResponseErrorAdapter builds its error.
        if (!response.isSuccessful) return onFailure(request.errorAdapter.adapt(response))
        val answer = try {
            parse(response.body())
        } catch (e: RuntimeException) {
            return onFailure(Error.unknown(e.message))
        }
        // Tokens are kept before the error check, so an answer with both a new token and an error
        // still updates the session.
        answer.token?.token?.let { request.newToken(it) }
        answer.token?.storageToken?.let { request.newStorageToken(it) }
        answer.error?.let { return onFailure(it) }
        val result = try {
            // A missing result is adapted as an empty object, so EmptyCallbackListener then
            // succeeds with Unit.
            adapter.adapt(answer.result ?: JsonObject())
        } catch (e: RuntimeException) {
            return onFailure(Error.unknown(e.message))
        }
        request.success(result)
    }

    override fun onFailure(error: Error) {
        if (error.code == Error.INVALID_SESSION) request.invalidSession()
        request.error(error)
    }

    override fun onCancel() {
        request.cancel()
    }

    companion object {
        private val gson = Gson()

        /** The parts of an answer; all null for an empty one. */
        @JvmStatic
        fun parse(body: JsonObject?): UOResponseJson {
            // Only JSON objects count, e.g. a "result" holding [1] is treated as absent.
            fun part(name: String) = body?.get(name)?.takeIf { it.isJsonObject }?.asJsonObject
            return UOResponseJson(
                part("result"),
                part("error")?.let { gson.fromJson(it, Error::class.java) },
                part("token")?.let { gson.fromJson(it, SessionToken::class.java) }
            )
        }
    }
}
