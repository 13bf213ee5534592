package br.com.obnelia.appmail.requests.retrofit.service;

import json.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PublisherApiService {

    /**
     * A relative file name, resolved against this service's Retrofit base URL.
     */
    @GET("wm-facelift-v3-menu.json")
    Call<ApiResponse> getHubDetail();

}
