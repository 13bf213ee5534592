/*
 * The footer of FolderAdapter shows one of these four states.
 */
package app.mail.folderlist

/** The list's footer state: more pages to load, a failed page, no mails, or the end. */
enum class ListState {
    LOAD, FAIL, EMPTY, NO_MORE
}
