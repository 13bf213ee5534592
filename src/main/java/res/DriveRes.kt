/*
 * Gathers the drive screens' resource ids, grouped by kind, so callers reach them through these
 * objects.
 */
package res

import br.com.obnelia.appmail.R

/** Colours of the drive's download progress bar. */
object ColorRes {
    val progressDone = R.color.drive_progress_done
    val progressPending = R.color.drive_progress_pending
}

/** Texts of the drive's dialogs. */
object StringRes {
    val fileSizeMessage = R.string.drive_file_size_message
}

/** The theme of the drive's dialogs. */
object ThemeRes {
    val dialog = R.style.DriveDialog
}
