/*
 * Registers or removes a push token by POSTing a PushTokenData subscribe or unsubscribe request,
 * returning the server's JSON reply unparsed.
 */
package br.com.obnelia.appmail.requests.retrofit.service;

import br.com.obnelia.appmail.requests.retrofit.data.PushTokenData;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushTokenService {
    @POST("[token_subscribe]")
    Call<JsonObject> subscribe(@Body PushTokenData.SubscribeRequest request);

    @POST("[token_unsubscribe]")
    Call<JsonObject> unsubscribe(@Body PushTokenData.UnsubscribeRequest request);
}
