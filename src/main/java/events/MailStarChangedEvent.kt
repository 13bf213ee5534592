package events

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview

/** [mail] of [folder] was starred or unstarred (its starred flag says which): lists showing it follow. */
class MailStarChangedEvent(val mail: MailPreview, val folder: Folder)
