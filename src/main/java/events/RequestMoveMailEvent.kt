package events

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview

/** The reader opened from the search moved [mail] to [folder]: the search results move it. */
class RequestMoveMailEvent(val folder: Folder, val mail: MailPreview)
