/*
 * Keeps opened mails in AppMail.cache, under a key built from account, folder and uid. It reads
 * outbox mails from the database on one background thread and posts each result to the main
 * thread. It is a single shared instance.
 */
package app.mail.support

import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.database.MailSend
import br.com.obnelia.appmail.model.Mail
import java.util.concurrent.Executors
import android.os.Handler
import android.os.Looper

/**
 * The local copy of the mails already opened, by account, folder and uid, so a mail opens again
 * without the server; and the outgoing mails of the outbox by their local id.
 */
class MailRepository private constructor() {

    interface Listener {
        fun onMailLoaded(mail: Mail?)
    }

    interface OnMailSendLoadedListener {
        fun onMailSendLoaded(send: MailSend?)
    }

    /**
     * A single thread, so outbox reads run one at a time in the order they were asked.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Outbox results are posted through this, so listeners always run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun key(email: String, folderName: String, uid: Int) = "mail:${email.trim().lowercase()}:$folderName:$uid"

    /** The stored mail (null when there is none) goes to [listener] on the main thread. */
    fun loadMail(listener: Listener, email: String, folderName: String, uid: Int) {
        AppMail.cache.load(key(email, folderName, uid), Mail::class.java) { listener.onMailLoaded(it) }
    }

    /**
     * The DAO is read off the main thread and the result, null or not, is posted back.
     */
    fun loadMailSend(listener: OnMailSendLoadedListener, localId: Long) {
        executor.execute {
            val send = AppMail.database.mailSendDao()[localId]
            mainHandler.post { listener.onMailSendLoaded(send) }
        }
    }

    /**
     * Stored under the same key that loadMail builds, so the mail's own uid must match the uid
     * used to load it.
     */
    fun saveMail(email: String, folderName: String, mail: Mail) {
        AppMail.cache.put(key(email, folderName, mail.uid), mail)
    }

    companion object {
        private val instance = MailRepository()

        @JvmStatic
        fun getInstance(): MailRepository = instance
    }
}
