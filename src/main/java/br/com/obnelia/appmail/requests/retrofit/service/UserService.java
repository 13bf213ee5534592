/*
 * Retrofit endpoints for user info, OAuth and login, all returning raw JsonObject replies.
 */
package br.com.obnelia.appmail.requests.retrofit.service;

import br.com.obnelia.appmail.requests.retrofit.data.UserData;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {

    @GET("[user_info]")
    Call<JsonObject> userInfo(@Query("email") String email);

    /**
     * Uses the same path as userInfo but also sends session, dna and user-agent headers; Retrofit
     * drops any header whose value is null.
     */
    @GET("[user_info]")
    Call<JsonObject> userInfoV3(@Query("email") String email, @Header("x-sess") String session, @Header("x-dna") String dna, @Header("x-user-agent") String userAgent);

    @GET("[auth]")
    Call<JsonObject> oauth();

    @POST("[auth]")
    Call<JsonObject> oauth(@Body UserData.OAuthRequest oauthRequest);

    @POST("[login]")
    Call<JsonObject> login(@Body UserData.LoginRequest loginRequest);

    /**
     * Sends no body, so the session, dna and user agent travel only as headers.
     */
    @POST("[login_v3]")
    Call<JsonObject> loginV3(@Header("x-sess") String session, @Header("x-dna") String dna, @Header("x-user-agent") String userAgent);
}
