/*
 * Carries the formatted file size into the size alert and back through a Bundle.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** The argument of the file size alert: the size of the file, as shown. */
data class FileSizeArgs(val fileSize: String) : NavArgs {

    /**
     * The key matches the one fromBundle reads.
     */
    fun toBundle(): Bundle = Bundle().apply { putString("fileSize", fileSize) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FileSizeArgs {
            bundle.classLoader = FileSizeArgs::class.java.classLoader
            // A missing or null value throws IllegalArgumentException.
            return FileSizeArgs(bundle.getString("fileSize") ?: throw IllegalArgumentException("Required argument \"fileSize\" is missing"))
        }
    }
}
