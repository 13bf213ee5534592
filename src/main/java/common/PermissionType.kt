/*
 * Lists the permission groups the app requests, each with its request code and the Android
 * permissions in the group. The arrays are picked from the running SDK level when the enum loads.
 * An empty array means nothing has to be requested on that device.
 */
package common

import android.Manifest
import android.os.Build

/** The permissions the app asks for, in the groups it asks for them, each with its request code. */
enum class PermissionType(val requestCode: Int, val permissions: Array<String>) {
    /** Saving downloads to shared storage; no permission is needed for that from Android 13 on. */
    READ_WRITE_EXTERNAL_STORAGE(
        101,
        when {
            // Android 9 and below need both read and write; Android 10 to 12 need read only.
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ->
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            else -> emptyArray()
        }
    ),
    /**
     * Read and write are requested together under one code.
     */
    READ_WRITE_CALENDAR(102, arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)),

    /** New-mail notifications; granted without asking before Android 13. */
    POST_NOTIFICATION(
        103,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        else emptyArray()
    )
}
