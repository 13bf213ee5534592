package events

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview

/** A mail of [folder], opened from the search results, was removed there. */
class ReadSearchResultEvent(val mail: MailPreview, val folder: Folder)
