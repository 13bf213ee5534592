package events

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview

/** A mail of [folder] was starred or unstarred. */
class MailStarEvent(val mail: MailPreview, val folder: Folder)
