package events

import br.com.obnelia.appmail.model.MailPreview

/** A draft was saved on the device under its local id [mailId]. */
class DraftAddedEvent(val mail: MailPreview, val mailId: Long)
