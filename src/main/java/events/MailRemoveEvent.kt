package events

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview

/** A mail left [folder] (deleted or moved): its row goes away. */
class MailRemoveEvent(val mail: MailPreview, val folder: Folder)
