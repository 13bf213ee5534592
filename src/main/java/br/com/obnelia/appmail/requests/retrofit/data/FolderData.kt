/*
 * Each request names the account by address and the folder by name; a rename carries both old and
 * new names. FoldersResponse's list and its entries may be null, so readers must skip nulls.
 */
package br.com.obnelia.appmail.requests.retrofit.data

import br.com.obnelia.appmail.model.Folder

/** The bodies of the folder calls (FolderService) and the folder list they answer with. */
class FolderData {
    data class FoldersRequest(val email: String)

    data class FoldersResponse(val folders: List<Folder?>?)

    data class FolderCreateRequest(val email: String, val folderName: String)

    data class FolderDeleteRequest(val email: String, val folderName: String)

    data class FolderRenameRequest(val email: String, val folderName: String, val newFolderName: String)

    data class FolderDetailRequest(val email: String, val folderName: String)

    data class EmptyFolderRequest(val email: String, val folderName: String)
}
