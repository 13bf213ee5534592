/*
 * Keeps the searches as one JSON array string in a private preferences file and rewrites the whole
 * array on every change.
 */
package suggestion

import android.content.Context
import br.com.obnelia.appmail.AppMail
import org.json.JSONArray

/**
 * The recent searches, newest first, kept in the app's preferences; at most [limit] of them, a
 * repeated search moves to the top instead of being stored twice.
 */
class SuggestionStore(private val limit: Int) {

    private val preferences = AppMail.appContext.getSharedPreferences("recent_searches", Context.MODE_PRIVATE)

    private fun load(): MutableList<String> {
        // A missing key reads as an empty array, so nothing is found before the first save.
        val array = JSONArray(preferences.getString(KEY, "[]"))
        return MutableList(array.length()) { array.getString(it) }
    }

    private fun store(searches: List<String>) {
        preferences.edit().putString(KEY, JSONArray(searches).toString()).apply()
    }

    /** The stored searches that contain [query], ignoring case; all of them for an empty query. */
    fun find(query: String): List<String> = load().filter { it.contains(query.trim(), ignoreCase = true) }

    /** Keeps [query] as the newest search; blank text is not kept. */
    fun save(query: String) {
        val search = query.trim()
        if (search.isEmpty()) return
        val searches = load()
        // Removing case-insensitively and then inserting at index 0 moves a repeat to the top.
        // Saving "Invoice" while "invoice" is stored keeps only "Invoice", first.
        searches.removeAll { it.equals(search, ignoreCase = true) }
        searches.add(0, search)
        // Trimming after the insert drops the oldest searches. A limit of 0 stores an empty list.
        store(searches.take(limit))
    }

    fun remove(query: String) {
        // Matches exactly, unlike save and find, so a query with different case or surrounding
        // spaces removes nothing.
        store(load().filter { it != query })
    }

    /** Forgets every search, then runs [onCleared]. */
    fun clear(onCleared: () -> Unit) {
        store(emptyList())
        onCleared()
    }

    private companion object {
        const val KEY = "searches"
    }
}
