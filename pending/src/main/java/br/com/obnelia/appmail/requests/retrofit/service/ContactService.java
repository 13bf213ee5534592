package br.com.obnelia.appmail.requests.retrofit.service;

import br.com.obnelia.appmail.requests.retrofit.data.ContactData;

import json.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Contact sync, update and delete, each a POST with a JSON body and an ApiResponse reply.
 */
public interface ContactService {
    @POST("[contact_sync]")
    Call<ApiResponse> sync(@Body ContactData.SyncRequest request);

    @POST("[contact_update]")
    Call<ApiResponse> update(@Body ContactData.UpdateRequest request);

    @POST("[contact_delete]")
    Call<ApiResponse> delete(@Body ContactData.DeleteRequest request);
}
