/*
 * The error body is read as text, parsed as JSON and its "error" part taken through
 * SimpleJsonCallbackListener.parse; any step that fails, or an answer without that part, falls
 * back to the status.
 */
package br.com.obnelia.appmail.requests.retrofit.adapter

import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.callback.SimpleJsonCallbackListener
import com.google.gson.JsonParser
import retrofit2.Response

/**
 * The error of a refused call: the one the server wrote in its answer, else INVALID_SESSION for a
 * 401 and UNKNOWN for any other status.
 */
class ResponseErrorAdapter<T> : Adapter<Response<T>, Error> {

    override fun adapt(from: Response<T>): Error {
        val body = runCatching { from.errorBody()?.string() }.getOrNull()
        val parsed = runCatching { SimpleJsonCallbackListener.parse(JsonParser.parseString(body).asJsonObject).error }.getOrNull()
        return parsed ?: when (from.code()) {
            // A 401 with no readable error becomes INVALID_SESSION, which makes
            // SimpleJsonCallbackListener drop the session; a 500 becomes unknown "HTTP 500".
            401 -> Error(Error.INVALID_SESSION, "HTTP 401")
            else -> Error.unknown("HTTP ${from.code()}")
        }
    }
}
