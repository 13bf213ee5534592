package events

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview

/** A mail of [folder], opened from a contact's mails, was removed there. */
class ReadContactEvent(val mail: MailPreview, val folder: Folder)
