/*
 * Downloads one file over HTTP on the IO dispatcher and reports through three LiveData fields that
 * observers read. startDownload sets the first status and zero progress on the calling thread. It
 * then launches a coroutine in viewModelScope that runs download. Progress is posted from the IO
 * thread while bytes arrive. Status and downloadedFile are set back on the main thread once the
 * partial file has been renamed into place.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.requests.retrofit.http.HttpClient
import cache.FileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.File
import java.io.IOException

/**
 * Downloads a drive file into the FileCache, under the name of the dialog's arguments (its saved
 * state): status text, progress from 0 to 1, and the file once it is complete.
 */
class DownloadFileViewModel(application: Application, private val savedStateHandle: SavedStateHandle) :
    AndroidViewModel(application), KoinComponent {

    val status = MutableLiveData<String>()
    val progress = MutableLiveData<Float>()
    val downloadedFile = MutableLiveData<File>()

    private var job: Job? = null

    /** Starts the download of [path] ([size] bytes) unless one is already running or done. */
    fun startDownload(id: Long, path: String, size: Long) {
        // The job is kept after it ends, so only the first call on this model starts anything;
        // every later call returns here, whether that download succeeded or failed.
        if (job != null) return
        val app = getApplication<Application>()
        // The cache file is requested under the saved-state value for "name", or the id as text
        // when that key is absent; for example, id 42 with no name gives "42".
        val target = get<FileCache>().fileFor(id, savedStateHandle.get<String>("name") ?: id.toString(), app)
        status.value = app.getString(R.string.drive_downloading)
        progress.value = 0f
        job = viewModelScope.launch {
            try {
                // Suspends until download returns. An IOException thrown inside lands in the catch
                // below and sets the error status.
                withContext(Dispatchers.IO) { download(path, size, target) }
                status.value = app.getString(R.string.drive_downloaded)
                downloadedFile.value = target
            } catch (e: IOException) {
                status.value = app.getString(R.string.drive_download_error)
            }
        }
    }

    /** Writes to a partial file first, so the cache never holds a half-downloaded file under its name. */
    private fun download(path: String, size: Long, target: File) {
        HttpClient.client.newCall(Request.Builder().url(path).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code}")
            // A positive size from the caller wins. Otherwise the response's Content-Length is
            // used, which is -1 when unknown; in that case no progress is posted until the final
            // 1.
            val total = if (size > 0) size else body.contentLength()
            // The .part file sits beside the target, so the rename below stays within one
            // directory.
            val partial = File(target.path + ".part")
            body.byteStream().use { input ->
                partial.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var read = 0L
                    while (true) {
                        val count = input.read(buffer)
                        if (count < 0) break
                        output.write(buffer, 0, count)
                        read += count
                        // postValue is used because this runs on an IO thread. For example, a
                        // total of 16384 gives 0.5 after the first full 8192-byte read. Rapid
                        // posts may reach observers as only the latest value.
                        if (total > 0) progress.postValue(read.toFloat() / total)
                    }
                }
            }
            // renameTo reports failure by returning false rather than throwing, so it is turned
            // into an IOException to reach the error status.
            if (!partial.renameTo(target)) throw IOException("cannot write $target")
            // Posted after the rename, so a download of unknown length still ends at 1.
            progress.postValue(1f)
        }
    }
}
