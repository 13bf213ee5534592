/*
 * The no-storage dialog uses the same theme as the drive dialogs.
 */
package resources

import br.com.obnelia.appmail.R

/** Styles of the drive's screens. */
object Styles {
    val noStorageDialog = R.style.DriveDialog
}
