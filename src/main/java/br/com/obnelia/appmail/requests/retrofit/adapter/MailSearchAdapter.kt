/*
 * Maps a JSON result onto SearchResponse by Gson field names; a mismatched shape throws, which
 * SimpleJsonCallbackListener turns into an error.
 */
package br.com.obnelia.appmail.requests.retrofit.adapter

import br.com.obnelia.appmail.requests.retrofit.data.MailData
import com.google.gson.Gson
import com.google.gson.JsonObject

/** A mail_search result as a SearchResponse. */
class MailSearchAdapter : Adapter<JsonObject, MailData.SearchResponse> {
    override fun adapt(from: JsonObject): MailData.SearchResponse = Gson().fromJson(from, MailData.SearchResponse::class.java)
}
