/*
 * Reads the download dialog's arguments from a Bundle, failing with IllegalArgumentException if
 * any of them is missing.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the download dialog: the file's id, its download address, size in bytes and name. */
data class DownloadFileArgs(val id: String, val path: String, val size: Long, val name: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DownloadFileArgs {
            // The class loader is set before any argument is read from the bundle.
            bundle.classLoader = DownloadFileArgs::class.java.classLoader
            fun required(key: String) =
                bundle.getString(key) ?: throw IllegalArgumentException("Required argument \"$key\" is missing")
            // getLong returns 0 for a missing key, so the presence check has to come first.
            if (!bundle.containsKey("size")) throw IllegalArgumentException("Required argument \"size\" is missing")
            return DownloadFileArgs(required("id"), required("path"), bundle.getLong("size"), required("name"))
        }
    }
}
