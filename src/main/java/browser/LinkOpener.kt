package browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a web link in the app the user picked for it (the browser). */
object LinkOpener {
    @JvmStatic
    fun open(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
