package events

import br.com.obnelia.appmail.model.MailPreview

/** The draft the server holds as [remoteUid] is now kept on the device as [localId]. */
class DraftEventReplaceLocal(val remoteUid: Long, val mail: MailPreview, val localId: Long)
