package app.logging

import android.util.Log

/** The app's log: every line goes to logcat under the caller's tag. */
object AppLogger {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }
}
