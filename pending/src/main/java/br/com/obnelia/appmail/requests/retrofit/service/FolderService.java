package br.com.obnelia.appmail.requests.retrofit.service;

import br.com.obnelia.appmail.requests.retrofit.data.FolderData;

import json.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FolderService {

    @POST("[folders]")
    Call<ApiResponse> folders(@Body FolderData.FoldersRequest foldersRequest);

    @POST("[folder_create]")
    Call<ApiResponse> create(@Body FolderData.FolderCreateRequest folderCreateRequest);

    @POST("[folder_delete]")
    Call<ApiResponse> delete(@Body FolderData.FolderDeleteRequest folderDeleteRequest);

    @POST("[folder_rename]")
    Call<ApiResponse> rename(@Body FolderData.FolderRenameRequest folderRenameRequest);

    @POST("[folder_detail]")
    Call<ApiResponse> detail(@Body FolderData.FolderDetailRequest folderDetailRequest);

    /**
     * Same path and request type as folders, so both calls send identical requests for the same
     * body.
     */
    @POST("[folders]")
    Call<ApiResponse> fullFolders(@Body FolderData.FoldersRequest foldersRequest);

    /**
     * Empties a folder named in the request body; delete has its own path.
     */
    @POST("[empty_folder]")
    Call<ApiResponse> empty(@Body FolderData.EmptyFolderRequest emptyFolderRequest);
}
