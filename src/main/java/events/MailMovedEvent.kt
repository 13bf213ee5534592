package events

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview

/** The reader moved [mail] to [folder]: the mailbox list moves it, with its undo. */
class MailMovedEvent(val folder: Folder, val mail: MailPreview)
