/*
 * Two things that can be done with a drive file the user picks.
 */
package drive.browse

/** What the user does with a drive file: open it, or attach it to the mail being written. */
enum class FileAction {
    PREVIEW,
    ATTACHMENT
}
