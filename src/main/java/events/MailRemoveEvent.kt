package events

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview

/** [mail] left [folder] (spam, not spam, not found): lists showing that folder drop it. */
class MailRemoveEvent(val mail: MailPreview, val folder: Folder)
