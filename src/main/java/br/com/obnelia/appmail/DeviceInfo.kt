/*
 * Reads the installed app's version name from the package manager, and the OS release, API level,
 * model and brand from Build.
 */
package br.com.obnelia.appmail

import android.content.Context
import android.os.Build

/** The app and device facts that a feedback mail reports. */
class DeviceInfo(private val context: Context) {
    fun appVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * For example, "Android 14 (API 34)".
     */
    fun osVersion(): String = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

    fun deviceModel(): String = Build.MODEL

    fun deviceBrand(): String = Build.BRAND
}
