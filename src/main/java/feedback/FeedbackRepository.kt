/*
 * Exports the system log for a feedback report. It runs the log command on an IO thread, copies
 * its output into a cache file and passes the result to the callback.
 */
package feedback

import android.content.Context
import app.logging.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/**
 * The app's log for a problem report: what the system log holds for the app ([logCommand]'s
 * output), written to cache/logs/syslog.txt, which the FileProvider shares for viewing.
 */
class FeedbackRepository(
    private val context: Context,
    private val logCommand: List<String> = listOf("logcat", "-d", "-v", "time")
) {

    /** Writes the log to its file and hands it to [onExported] on the caller's thread; null when it could not be read. */
    suspend fun exportSyslog(onExported: (File?) -> Unit) {
        val file = withContext(Dispatchers.IO) {
            try {
                val file = File(File(context.cacheDir, "logs").apply { mkdirs() }, "syslog.txt")
                // Error output is merged into the same stream, so it ends up in the file as well.
                val process = ProcessBuilder(logCommand).redirectErrorStream(true).start()
                // The copy reads until the command closes its output.
                process.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                // The file is passed on only when the command exits with 0; otherwise the result
                // is null.
                file.takeIf { process.waitFor() == 0 }
            } catch (e: IOException) {
                AppLogger.w(TAG, "log not exported", e)
                // An IO failure, such as a command that cannot start, is logged and gives null.
                null
            }
        }
        onExported(file)
    }

    private companion object {
        const val TAG = "FeedbackRepository"
    }
}
