/*
 * Gives a file under the cache dir, at drive/<id>/<name>.
 */
package cache

import android.content.Context
import java.io.File

/** Where the drive files downloaded to the device are kept: one folder per file id in the cache dir. */
class FileCache {

    /**
     * The folder is created on every call. For example, id 42 and "a.pdf" give
     * cacheDir/drive/42/a.pdf, and the same id and name always map to the same file.
     */
    fun fileFor(id: Long, name: String, context: Context): File =
        File(File(context.cacheDir, "drive/$id").apply { mkdirs() }, name)
}
