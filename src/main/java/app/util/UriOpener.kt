package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the address in the app that views it (the browser for a web page), if there is one. */
fun openUri(context: Context, uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
}
