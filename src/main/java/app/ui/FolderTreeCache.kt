/*
 * Keeps each account's full folder list, subfolders included, keyed by email in a concurrent map.
 * An unknown email gives an empty list, and put replaces the stored list whole.
 */
package app.ui

import br.com.obnelia.appmail.model.Folder
import java.util.concurrent.ConcurrentHashMap

/**
 * The folder tree last loaded per account (shared through Koin), so a new drawer shows it at once
 * and keeps it while the server cannot be reached.
 */
class FolderTreeCache {
    private val folders = ConcurrentHashMap<String, List<Folder>>()

    fun get(email: String): List<Folder> = folders[email].orEmpty()

    fun put(email: String, list: List<Folder>) {
        folders[email] = list
    }
}
