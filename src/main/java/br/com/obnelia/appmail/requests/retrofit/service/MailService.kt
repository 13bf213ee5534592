/*
 * Declares the mail backend's HTTP endpoints for Retrofit. Each method returns an unexecuted Call
 * that the caller must execute or enqueue. Most endpoints POST a MailData request object as the
 * body and hand back the raw JsonObject for the caller to parse. Only attachment is a GET, with
 * query parameters and a streamed ResponseBody.
 */
package br.com.obnelia.appmail.requests.retrofit.service

import br.com.obnelia.appmail.requests.retrofit.data.MailData

import com.google.gson.JsonObject

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface MailService {
    @POST("[mail_list]")
    fun list(@Body request: MailData.ListRequest): Call<JsonObject>

    @POST("[mail_list_v2]")
    fun listV2(@Body request: MailData.ListV2Request): Call<JsonObject>

    @POST("[mail_detail]")
    fun detail(@Body request: MailData.DetailRequest): Call<JsonObject>

    @POST("[mail_delete]")
    fun delete(@Body request: MailData.DeleteRequest): Call<JsonObject>

    /**
     * There are two overloads. This one adds the referenced mail's uid as a path segment, and the
     * one below posts the same SendRequest with no reference.
     */
    @POST("[save_draft]/{ref_mail_uid}")
    fun saveDraft(@Path("ref_mail_uid") refMailUid: Long, @Body request: MailData.SendRequest): Call<JsonObject>

    @POST("[save_draft]")
    fun saveDraft(@Body request: MailData.SendRequest): Call<JsonObject>

    @POST("[send_mail]")
    fun send(@Body request: MailData.SendRequest): Call<JsonObject>

    @POST("[mail_signature]")
    fun signature(@Body request: MailData.SignatureRequest): Call<JsonObject>

    @POST("[mail_move]")
    fun move(@Body request: MailData.MoveRequest): Call<JsonObject>

    @POST("[mail_sender_name]")
    fun senderName(@Body request: MailData.SenderNameRequest): Call<JsonObject>

    @POST("[mail_unseen]")
    fun unseen(@Body request: MailData.UnseenRequest): Call<JsonObject>

    @POST("[mail_action]")
    fun action(@Body request: MailData.ActionRequest): Call<JsonObject>

    /**
     * Streaming means the body is not buffered into memory, so the caller must read and close the
     * ResponseBody itself. Retrofit omits null query values, so cid and filename are sent only
     * when given.
     */
    @Streaming
    @GET("[mail_attachment]")
    fun attachment(@Query("email") email: String,
                   @Query("folder") folder: String,
                   @Query("uid") uid: Int,
                   @Query("cid") cid: String? = null,
                   @Query("filename") filename: String? = null): Call<ResponseBody>

    @POST("[mail_search]")
    fun search(@Body request: MailData.SearchRequest): Call<JsonObject>
}
