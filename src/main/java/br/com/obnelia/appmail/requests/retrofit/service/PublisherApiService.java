/*
 * Fetches a fixed JSON file, resolved against the Retrofit base URL, as a JsonObject.
 */
package br.com.obnelia.appmail.requests.retrofit.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PublisherApiService {

    @GET("wm-facelift-v3-menu.json")
    Call<JsonObject> getHubDetail();

}
