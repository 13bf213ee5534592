/*
 * Retrofit endpoints for listing drive content page by page, and for analysing a file or accepting
 * its threat by object id.
 */
package br.com.obnelia.appmail.requests.retrofit.service.drive;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DriveService {

    /**
     * A null folderId leaves the folderId query parameter out of the URL entirely.
     */
    @GET("[drive_list]")
    Call<JsonObject> list(@Query("folderId") Integer folderId, @Query("page") int page, @Query("account") String account);

    @GET("[drive_analyse_file]")
    Call<JsonObject> analyseFile(@Query("objectId") long objectId);

    @POST("[drive_threat_accept]")
    Call<JsonObject> acceptThreat(@Query("objectId") long objectId);
}
