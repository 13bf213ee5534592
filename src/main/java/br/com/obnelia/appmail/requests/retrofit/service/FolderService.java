/*
 * Retrofit endpoints for listing, creating, deleting, renaming, detailing and emptying folders,
 * each POSTing its FolderData request body and returning the raw JsonObject.
 */
package br.com.obnelia.appmail.requests.retrofit.service;

import br.com.obnelia.appmail.requests.retrofit.data.FolderData;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FolderService {

    @POST("[folders]")
    Call<JsonObject> folders(@Body FolderData.FoldersRequest foldersRequest);

    @POST("[folder_create]")
    Call<JsonObject> create(@Body FolderData.FolderCreateRequest folderCreateRequest);

    @POST("[folder_delete]")
    Call<JsonObject> delete(@Body FolderData.FolderDeleteRequest folderDeleteRequest);

    @POST("[folder_rename]")
    Call<JsonObject> rename(@Body FolderData.FolderRenameRequest folderRenameRequest);

    @POST("[folder_detail]")
    Call<JsonObject> detail(@Body FolderData.FolderDetailRequest folderDetailRequest);

    /**
     * This uses the same path and body type as folders, so the two send identical requests and
     * differ only in the method name callers use.
     */
    @POST("[folders]")
    Call<JsonObject> fullFolders(@Body FolderData.FoldersRequest foldersRequest);

    @POST("[empty_folder]")
    Call<JsonObject> empty(@Body FolderData.EmptyFolderRequest emptyFolderRequest);
}
