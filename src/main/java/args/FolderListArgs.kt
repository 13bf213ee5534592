/*
 * Carries a folder id and name between navigation destinations, writing and reading them under the
 * same Bundle keys.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the drive's folder list: the folder shown, the root (-1, "Meu Drive") by default. */
data class FolderListArgs(val folderId: Int = -1, val folderName: String = "Meu Drive") : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putInt("folderId", folderId)
        putString("folderName", folderName)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FolderListArgs {
            bundle.classLoader = FolderListArgs::class.java.classLoader
            // Missing keys fall back to the constructor defaults. A bundle holding only folderId
            // gives that id with the default name.
            val defaults = FolderListArgs()
            return FolderListArgs(
                bundle.getInt("folderId", defaults.folderId),
                bundle.getString("folderName") ?: defaults.folderName
            )
        }
    }
}
