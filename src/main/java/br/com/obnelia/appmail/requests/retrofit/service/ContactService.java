/*
 * Retrofit endpoints that POST a ContactData sync, update or delete request as the body, encoded
 * by the Retrofit instance's converter, and return the raw JsonObject reply.
 */
package br.com.obnelia.appmail.requests.retrofit.service;

import br.com.obnelia.appmail.requests.retrofit.data.ContactData;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ContactService {
    @POST("[contact_sync]")
    Call<JsonObject> sync(@Body ContactData.SyncRequest request);

    @POST("[contact_update]")
    Call<JsonObject> update(@Body ContactData.UpdateRequest request);

    @POST("[contact_delete]")
    Call<JsonObject> delete(@Body ContactData.DeleteRequest request);
}
