package br.com.obnelia.appmail.requests.retrofit.service

import br.com.obnelia.appmail.requests.retrofit.data.MailData

import n7.f_2

import n9.C_2

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface MailService {
    @POST("[mail_list]")
    fun list(@Body request: MailData.ListRequest): Call<f_2>

    @POST("[mail_list_v2]")
    fun listV2(@Body request: MailData.ListV2Request): Call<f_2>

    @POST("[mail_detail]")
    fun detail(@Body request: MailData.DetailRequest): Call<f_2>

    @POST("[mail_delete]")
    fun delete(@Body request: MailData.DeleteRequest): Call<f_2>

    @POST("[save_draft]/{ref_mail_uid}")
    fun saveDraft(@Path("ref_mail_uid") ref_mail_uid: Long, @Body request: MailData.SendRequest): Call<f_2>

    @POST("[save_draft]")
    fun saveDraft(@Body request: MailData.SendRequest): Call<f_2>

    @POST("[send_mail]")
    fun send(@Body request: MailData.SendRequest): Call<f_2>

    @POST("[mail_signature]")
    fun signature(@Body request: MailData.SignatureRequest): Call<f_2>

    @POST("[mail_move]")
    fun move(@Body request: MailData.MoveRequest): Call<f_2>

    @POST("[mail_sender_name]")
    fun senderName(@Body request: MailData.SenderNameRequest): Call<f_2>

    @POST("[mail_unseen]")
    fun unseen(@Body request: MailData.UnseenRequest): Call<f_2>

    @POST("[mail_action]")
    fun action(@Body request: MailData.ActionRequest): Call<f_2>

    @Streaming
    @GET("[mail_attachment]")
    fun attachment(@Query("email") email: String,
                   @Query("folder") folder: String,
                   @Query("uid") uid: Int,
                   @Query("cid") cid: String? = null,
                   @Query("filename") filename: String? = null): Call<C_2>

    @POST("[mail_search]")
    fun search(@Body request: MailData.SearchRequest): Call<f_2>
}
