package br.com.obnelia.appmail.requests.retrofit.service;

import br.com.obnelia.appmail.requests.retrofit.data.PushTokenData;

import json.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Registers or removes a push token; both are POSTs with a JSON body of the matching request type.
 */
public interface PushTokenService {
    @POST("[token_subscribe]")
    Call<ApiResponse> subscribe(@Body PushTokenData.SubscribeRequest request);

    @POST("[token_unsubscribe]")
    Call<ApiResponse> unsubscribe(@Body PushTokenData.UnsubscribeRequest request);
}
