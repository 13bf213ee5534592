/*
 * When the snackbar closes other than through its action button, one event per mail is posted on
 * the default EventBus, chosen by the read mode. Modes other than contact and search post nothing.
 */
package app.ui

import events.ReadSearchResultEvent
import events.ReadContactEvent
import org.greenrobot.eventbus.EventBus
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import com.google.android.material.snackbar.Snackbar

class ReadModeSnackbarCallback(
    private val mailsPreview: List<MailPreview>,
    private val folder: Folder,
    private val readMode: ReadMode
) : Snackbar.Callback() {

    override fun onDismissed(snackbar: Snackbar?, event: Int) {
        when (event) {
            DISMISS_EVENT_ACTION -> {}
            else -> {
                mailsPreview.forEach { mail ->

                    val event : Any? =when (readMode) {
                        ReadMode.CONTACT -> ReadContactEvent(mail, folder)
                        ReadMode.SEARCH -> ReadSearchResultEvent(mail, folder)
                        else -> null
                    }

                    event?.let{ EventBus.getDefault().post(it)  }

                }
            }
        }
        super.onDismissed(snackbar, event)
    }
}
