package events

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview

/** A mail's star changed where its folder is not known (search, contact): any row with its uid follows. */
class MailStarChangedEvent(val mail: MailPreview, val folder: Folder)
