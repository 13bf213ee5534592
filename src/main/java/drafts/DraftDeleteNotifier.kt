/*
 * Posts a draft-removed event on the default EventBus so that subscribers drop the draft.
 */
package drafts

import android.content.Context
import events.DraftRemovedEvent
import org.greenrobot.eventbus.EventBus

/** Tells the lists that the draft stored under a local id is gone. */
class DraftDeleteNotifier {
    @Suppress("UNUSED_PARAMETER")
    fun notifyDraftDeleted(context: Context, email: String, localId: Long) {
        // Only the local id is sent with the event.
        EventBus.getDefault().post(DraftRemovedEvent(localId))
    }
}
