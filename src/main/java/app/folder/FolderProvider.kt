package app.folder

import br.com.obnelia.appmail.model.Folder

/** Gives the folder whose mails are being shown. */
interface FolderProvider {
    fun getFolder(): Folder
}
