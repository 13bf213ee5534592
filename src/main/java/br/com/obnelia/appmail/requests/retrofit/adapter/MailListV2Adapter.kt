/*
 * Maps a JSON result onto ListV2Response by Gson field names; a mismatched shape throws, which
 * SimpleJsonCallbackListener turns into an error.
 */
package br.com.obnelia.appmail.requests.retrofit.adapter

import br.com.obnelia.appmail.requests.retrofit.data.MailData
import com.google.gson.Gson
import com.google.gson.JsonObject

/** A mail_list_v2 result as a ListV2Response. */
class MailListV2Adapter : Adapter<JsonObject, MailData.ListV2Response> {
    override fun adapt(from: JsonObject): MailData.ListV2Response = Gson().fromJson(from, MailData.ListV2Response::class.java)
}
