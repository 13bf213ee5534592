/*
 * Opens a file in another app through a FileProvider content URI under the authority packageName +
 * ".provider", granting read and write access to it. If no activity resolves the ACTION_VIEW
 * intent, a toast is shown instead.
 */
package app.util

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import core.R
import java.io.File

fun FragmentActivity.openFile(file: File, contentType: String) {
    val uri: Uri = FileProvider.getUriForFile(this, packageName + ".provider", file)
    Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, contentType)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }.apply {
        if (resolveActivity(packageManager) == null) {
            Toast.makeText(this@openFile, getString(R.string.no_app_to_open_file), Toast.LENGTH_LONG).show()
        } else startActivity(this)
    }
}
