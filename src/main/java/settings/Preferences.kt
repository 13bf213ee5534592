/*
 * Keeps settings in a private preferences file keyed by PreferenceKey names. Writes use apply, so
 * they are asynchronous, and a missing key reads as false or 0.
 */
package settings

import android.content.Context

/** The app's settings, kept in its shared preferences. */
class Preferences(context: Context) {
    private val store = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun put(key: PreferenceKey, value: Boolean) {
        store.edit().putBoolean(key.name, value).apply()
    }

    fun put(key: PreferenceKey, value: Int) {
        store.edit().putInt(key.name, value).apply()
    }

    fun getBoolean(key: PreferenceKey): Boolean = store.getBoolean(key.name, false)

    fun getInt(key: PreferenceKey): Int = store.getInt(key.name, 0)
}
