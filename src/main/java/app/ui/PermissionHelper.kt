/*
 * Two routes to runtime permissions. An instance bound to one activity asks for the start-up set
 * through a result launcher it registers itself and can show an explanation dialog. The static
 * helpers check or request a single PermissionType by its request code. The instance keeps at most
 * one launcher and one dialog: each new request or dialog replaces the old one, and dismiss
 * releases both when the activity goes away.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import br.com.obnelia.appmail.R
import common.PermissionType

/**
 * Asks [activity] for the permissions the mailbox wants from the start (new-mail notifications),
 * and explains the ones still refused. The companion checks and asks for one [PermissionType].
 */
class PermissionHelper(private val activity: ComponentActivity) {
    private var launcher: ActivityResultLauncher<Array<String>>? = null
    private var dialog: AlertDialog? = null

    /**
     * Each start type's permissions are flattened into one list and only the ungranted ones are
     * kept. A permission already granted is therefore never asked for again.
     */
    private fun missing(): List<String> =
        START_PERMISSIONS.flatMap { it.permissions.asList() }.filter { !isGranted(activity, it) }

    fun isRequired(): Boolean = missing().isNotEmpty()

    /**
     * Gives the same answer as isRequired.
     */
    fun hasPendingPermissions(): Boolean = isRequired()

    /** Asks for the missing ones; [onResult] gets true when at least one of them was granted. */
    fun request(onResult: (Boolean) -> Unit) {
        // The launcher is registered on the registry under a fixed key with no lifecycle owner. It
        // must be unregistered by hand, so the previous one goes first and dismiss clears the
        // last.
        launcher?.unregister()
        // The callback is true when any answer is a grant. For example, with two permissions asked
        // and one granted, onResult gets true; when every answer is a refusal, it gets false.
        launcher = activity.activityResultRegistry.register(
            KEY, ActivityResultContracts.RequestMultiplePermissions()
        ) { results -> onResult(results.values.any { it }) }
            .also { it.launch(missing().toTypedArray()) }
    }

    /** Tells what the refused permissions are for, with a way to the app's settings. */
    fun showPermissionDialog() {
        // Only one explanation dialog shows at a time. The settings button opens the app's
        // settings only when the activity is a BaseActivity; otherwise it just closes the dialog.
        dialog?.dismiss()
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.permission_dialog_title)
            .setMessage(R.string.permission_dialog_message)
            .setPositiveButton(R.string.permission_dialog_settings) { _, _ ->
                (activity as? BaseActivity)?.openAppSettings()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun dismiss() {
        launcher?.unregister()
        launcher = null
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        private const val KEY = "start_permissions"
        private val START_PERMISSIONS = listOf(PermissionType.POST_NOTIFICATION)

        private fun isGranted(context: Context, permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /**
         * A type is granted only when all its permissions are. A type with no permissions
         * therefore counts as granted.
         */
        @JvmStatic
        fun hasPermission(context: Context, type: PermissionType): Boolean =
            type.permissions.all { isGranted(context, it) }

        /** The answer reaches the activity's onRequestPermissionsResult with [PermissionType.requestCode]. */
        @JvmStatic
        fun requestPermission(activity: Activity, type: PermissionType) {
            ActivityCompat.requestPermissions(activity, type.permissions, type.requestCode)
        }

        /** The answer reaches the fragment's onRequestPermissionsResult with [PermissionType.requestCode]. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun requestPermission(fragment: Fragment, type: PermissionType) {
            fragment.requestPermissions(type.permissions, type.requestCode)
        }

        /**
         * True when the system advises a rationale for any one of the type's permissions.
         */
        @JvmStatic
        fun shouldShowPermissionRationale(fragment: Fragment, type: PermissionType): Boolean =
            type.permissions.any { fragment.shouldShowRequestPermissionRationale(it) }
    }
}
