package notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview

/** The new-mail notifications: one per mail, tagged with its account and folder, numbered by its uid. */
object MailNotifications {

    @JvmStatic
    fun tag(folder: Folder, email: String): String = "${email.trim().lowercase()}/${folder.folderName}"

    /** Removes the notification of [mail] once it was read. */
    @JvmStatic
    fun cancel(context: Context, folder: Folder, email: String, mail: MailPreview) {
        NotificationManagerCompat.from(context).cancel(tag(folder, email), mail.uid)
    }
}
