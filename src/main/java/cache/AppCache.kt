/*
 * Stores values as Gson JSON strings in a private shared-preferences file named "cache". Writes go
 * through apply(). load reads on a single background thread and delivers the value on the main
 * looper.
 */
package cache

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import java.util.concurrent.Executors

/** Values kept as JSON under a key (a [CacheKey] or [MailCacheKey]) in shared preferences, so they outlive a restart. */
class AppCache(context: Context) {
    /**
     * Every AppCache uses the same file, so all instances share the stored values.
     */
    private val store = context.getSharedPreferences("cache", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * One thread serves all loads, so they run in the order they are requested.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The value stored under [key], or null when there is none. */
    fun <T> get(key: String, type: Class<T>): T? = store.getString(key, null)?.let { gson.fromJson(it, type) }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a get
     * right after put already sees the value.
     */
    fun put(key: String, value: Any) {
        store.edit().putString(key, gson.toJson(value)).apply()
    }

    /** Reads the value off the main thread and hands it (or null) to [callback] on the main thread. */
    fun <T> load(key: String, type: Class<T>, callback: (T?) -> Unit) {
        // The read runs off the main thread; only the callback is posted back.
        executor.execute {
            val value = get(key, type)
            mainHandler.post { callback(value) }
        }
    }
}
