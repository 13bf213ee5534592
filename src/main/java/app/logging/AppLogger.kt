package app.logging

import android.util.Log

/** The app's log: every line goes to logcat under the caller's tag, at the level of the call. */
object AppLogger {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String, error: Throwable? = null) {
        Log.w(tag, message, error)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, error: Throwable? = null) {
        Log.e(tag, message, error)
    }
}
