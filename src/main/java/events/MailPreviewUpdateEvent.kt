package events

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview

/** A mail of [folder] changed (read, flags): its row shows the new preview. */
class MailPreviewUpdateEvent(val mail: MailPreview, val folder: Folder)
