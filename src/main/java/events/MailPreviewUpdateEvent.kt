package events

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview

/** [mail] of [folder] changed (read, star): lists showing it replace their copy. */
class MailPreviewUpdateEvent(val mail: MailPreview, val folder: Folder)
