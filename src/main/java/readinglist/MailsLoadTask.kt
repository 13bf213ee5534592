/*
 * Defers reading the view's mails to a later turn of the main looper, then passes them to the
 * listener. Both ends are held weakly, so a screen or listener collected before the post runs is
 * skipped.
 */
package readinglist

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/** Reads the reading view's mails after the current main-thread work and hands them to the listener. */
class MailsLoadTask(listener: MailsLoadListener, view: MailReadingView) {

    interface MailsLoadListener {
        fun onMailsLoaded(listMailReadingData: MutableList<MailListItem>)
    }

    private val listenerRef = WeakReference(listener)
    private val viewRef = WeakReference(view)

    fun execute() {
        Handler(Looper.getMainLooper()).post {
            val mails = viewRef.get()?.getReadingMails() ?: return@post
            // toMutableList hands the listener a new list, so changing it leaves the view's list
            // alone.
            listenerRef.get()?.onMailsLoaded(mails.toMutableList())
        }
    }
}
