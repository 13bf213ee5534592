/*
 * Stores profile pictures as "<name>.jpg" files in the app-private "profile_image" directory and
 * keeps Picasso's cache in step with them. Before a file is replaced or deleted, its Picasso entry
 * is invalidated, so later loads read the current file from disk. The singleton's init creates the
 * directory, while the companion helpers work without an instance.
 */
package app.mail.support

import br.com.obnelia.appmail.AppMail
import app.logging.AppLogger
import com.squareup.picasso.Picasso
import java.io.File

class ProfileImageCache private constructor() {

    init {
        val directory = getDirectory()

        if (!directory.exists()) {
            directory.mkdirs()
        }
    }

    fun cropAndSave(sourcePath: String, filename: String): Boolean {
        val file = getProfileFile(filename)

        // The old file has to go first because copyTo without overwrite throws when the target
        // exists.
        if (file.exists()) {
            Picasso.get().invalidate(file)
            file.delete()
        }

        return try {
            val source = File(sourcePath)
            val target = File(getDirectory(), "$filename.jpg")
            // The bytes are copied unchanged, e.g. filename "u1" gives profile_image/u1.jpg; a
            // missing source or failed copy is caught and returns false.
            source.copyTo(target)

            true
        } catch (error: Exception) {
            AppLogger.e("CROP_IMAGE", "Cannot crop image", error)
            false
        }
    }

    fun getProfileFile(filename: String): File {
        val fileName = "$filename.jpg"
        val directory = getDirectory()
        return File(directory, fileName)
    }

    /**
     * Returns true only when a file existed and a delete was attempted; a missing file gives
     * false.
     */
    fun deleteProfileImage(filename: String): Boolean {
        val file = getProfileFile(filename)

        if (file.exists()) {
            Picasso.get().invalidate(file)
            file.delete()

            return true
        }

        return false
    }

    companion object {
        val instanceLazy: Lazy<ProfileImageCache> = lazy { createInstance() }

        fun getInstance(): ProfileImageCache = instanceLazy.value

        fun getDirectory(): File {
            return File(AppMail.appContext.filesDir, "profile_image")
        }

        fun clearDirectory() {
            // Only the cache entries are invalidated, and the files stay on disk; a missing
            // directory gives null and nothing happens.
            val files: Array<out File>? = ProfileImageCache.getDirectory().listFiles()
            files?.forEach { file ->
                Picasso.get().invalidate(file)
            }
        }

        fun createInstance(): ProfileImageCache = ProfileImageCache()
    }
}
