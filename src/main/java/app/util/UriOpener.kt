package app.util

import android.content.Context
import android.net.Uri
import browser.LinkOpener

/** Opens the address in the app that views it (the browser for a web page): LinkOpener's job. */
fun openUri(context: Context, uri: Uri) = LinkOpener.open(context, uri)
