package events

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview

/** The reader opened from a contact moved [mail] to [folder]: the contact's mail list moves it. */
class MoveMailRequestEvent(val folder: Folder, val mail: MailPreview)
